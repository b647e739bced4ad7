/*
 * Shows the contact screen and turns its icon taps into outgoing intents. The phone, email and
 * website icons do not launch anything directly: greenButtonClick puts the matching text into
 * textView with a popup animation, and a later tap on that text lets textViewClick pick dial,
 * email or browser by looking at what the text contains. The social icons open the URI held in
 * their own content description. The fragment itself is the one click listener, and onClick routes
 * every tap by view id.
 */
package com.bridafen.bridafen.profitmart.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridafen.bridafen.profitmart.NotificationActivity;
import com.bridafen.bridafen.profitmart.R;

public class AboutUs extends Fragment implements View.OnClickListener {

    private ImageView call, email, imgwebsite, facebook, twitter,linkedin;
    private TextView textView;
    private NotificationActivity notificationActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aboutus_screen, container, false);

        initViews(view);

        return view;
    }

    /**
     * Must run before any click arrives, since onClick and the helpers read these fields; each id
     * must exist in aboutus_screen, or findViewById returns null and the setOnClickListener call
     * that follows throws.
     */
    private void initViews(View view) {

        call = view.findViewById(R.id.call);
        email = view.findViewById(R.id.email);
        imgwebsite = view.findViewById(R.id.imgwebsite);
        facebook = view.findViewById(R.id.facebook);
        twitter = view.findViewById(R.id.twitter);
        linkedin = view.findViewById(R.id.linkedin);
        textView = view.findViewById(R.id.textView_anim);

        call.setOnClickListener(this);
        email.setOnClickListener(this);
        imgwebsite.setOnClickListener(this);
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        linkedin.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_anim:
                textViewClick();
                break;

            case R.id.imgwebsite:
                greenButtonClick("http://www.appmaker.example");
                break;

            case R.id.call:
                greenButtonClick("+915550100000");
                break;

            case R.id.email:
                greenButtonClick("contact@appmaker.example");
                break;

            case R.id.facebook:
                socialClick(facebook);
                break;

            case R.id.twitter:
                socialClick(twitter);
                break;

            case R.id.linkedin:
                socialClick(linkedin);
                break;
        }
    }

    private void textViewClick() {
        try {
            // The checks run in this order, so text holding "+91" always dials even if it also
            // held "@"; the email string used here passes only the second test and the website
            // string only the third.
            if (textView.getText().toString().contains("+91")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+915550100000", null));
                startActivity(intent);
            } else if (textView.getText().toString().contains("@")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@appmaker.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Appmaker Mobile App.");
                // The chooser lets the user pick among installed mail apps; the address goes into
                // EXTRA_EMAIL as an array because that extra takes a list of recipients.
                startActivity(Intent.createChooser(intent, "Choose an email provider :"));
            } else if (textView.getText().toString().contains("www")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void greenButtonClick(String link) {
        // Tapping the same icon twice leaves the text alone and does not replay the animation;
        // tapping email after call replaces the number with the address and animates again.
        if (textView.getText().toString().equals(link))
            return;
        Animation popupShow = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);
        // Clearing first stops a popup that is still running, so the new one starts from its
        // beginning.
        textView.clearAnimation();
        textView.setVisibility(View.VISIBLE);
        textView.setText(link);
        textView.setAnimation(popupShow);
    }

    public void socialClick(View v) {
        try {
            if (v instanceof ImageView) {
                // The target URI comes from the layout's content description, so changing a
                // profile link means editing that attribute rather than this code; a view without
                // one gives null, and the resulting exception is caught below.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getContentDescription().toString()));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
