/*
 * Connects NotificationActivity's view fields to views in its window and clears them again;
 * ButterKnife.bind returns this object. The one-argument constructor searches the activity's decor
 * view, and the two-argument one assigns each field from the given source view. unbind nulls the
 * same fields, and it can succeed only once.
 */
package com.bridafen.bridafen.profitmart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the window's decor view as the search root, so views in both the content layout and the
    // navigation drawer can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class; the quoted field name appears in that error message.
    target.drawer_icon = Utils.findRequiredViewAsType(source, R.id.drawer_icon, "field 'drawer_icon'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.hometext = Utils.findRequiredViewAsType(source, R.id.hometext, "field 'hometext'", TextView.class);
    target.notilogtext = Utils.findRequiredViewAsType(source, R.id.notilogtext, "field 'notilogtext'", TextView.class);
    target.aboutustext = Utils.findRequiredViewAsType(source, R.id.aboutustext, "field 'aboutustext'", TextView.class);
    target.disclaimerdisclosuretext = Utils.findRequiredViewAsType(source, R.id.disclaimerdisclosuretext, "field 'disclaimerdisclosuretext'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
    target.exitlayout = Utils.findRequiredViewAsType(source, R.id.exitlayout, "field 'exitlayout'", LinearLayout.class);
    target.Producttext = Utils.findRequiredViewAsType(source, R.id.Producttext, "field 'Producttext'", TextView.class);
    target.advisorytext = Utils.findRequiredViewAsType(source, R.id.advisorytext, "field 'advisorytext'", TextView.class);
    target.reportstext = Utils.findRequiredViewAsType(source, R.id.reportstext, "field 'reportstext'", TextView.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", ImageView.class);
    target.filterlayout = Utils.findRequiredViewAsType(source, R.id.filterlayout, "field 'filterlayout'", LinearLayout.class);
    target.filterbtn = Utils.findRequiredViewAsType(source, R.id.filterbtn, "field 'filterbtn'", TextView.class);
    target.removefilterbtn = Utils.findRequiredViewAsType(source, R.id.removefilterbtn, "field 'removefilterbtn'", TextView.class);
    target.callspinner = Utils.findRequiredViewAsType(source, R.id.callspinner, "field 'callspinner'", Spinner.class);
    target.exchangespinner = Utils.findRequiredViewAsType(source, R.id.exchangespinner, "field 'exchangespinner'", Spinner.class);
    target.callcheckbox = Utils.findRequiredViewAsType(source, R.id.callcheckbox, "field 'callcheckbox'", CheckBox.class);
    target.exchangecheckbox = Utils.findRequiredViewAsType(source, R.id.exchangecheckbox, "field 'exchangecheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before clearing the fields makes the check above fail for any
    // later call.
    this.target = null;

    // Drops each view reference from the activity; using these fields afterwards gives a
    // NullPointerException.
    target.drawer_icon = null;
    target.container = null;
    target.hometext = null;
    target.notilogtext = null;
    target.aboutustext = null;
    target.disclaimerdisclosuretext = null;
    target.logout = null;
    target.exitlayout = null;
    target.Producttext = null;
    target.advisorytext = null;
    target.reportstext = null;
    target.filter = null;
    target.filterlayout = null;
    target.filterbtn = null;
    target.removefilterbtn = null;
    target.callspinner = null;
    target.exchangespinner = null;
    target.callcheckbox = null;
    target.exchangecheckbox = null;
  }
}
