/*
 * Shows a list of trade-call notifications kept in a shared-preferences cache keyed by log id. New
 * ones are fetched from the server on the first resume while a shared flag is set, or when a
 * message reaches the static handler. A fetch merges the server's entries into the cache, saves
 * the largest lastupdatetime under the LAST_LOGID key for the next request, then re-renders. Every
 * render reads the cache, keeps open calls and calls closed today, optionally filters by call and
 * exchange, reverses the order and hands the list to the adapter. The activity's filter and
 * remove-filter buttons drive that same render path, and each row shows the call's state and, for
 * closed calls, profit or loss against the midpoint of its cmp.
 */
package com.bridafen.bridafen.profitmart.Fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.bridafen.profitmart.Formatter;
import com.bridafen.bridafen.profitmart.Methods;
import com.bridafen.bridafen.profitmart.NotificationActivity;
import com.bridafen.bridafen.profitmart.ObjectHolder;
import com.bridafen.bridafen.profitmart.R;
import com.bridafen.bridafen.profitmart.ePrefTAG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.StructNotification;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements View.OnClickListener{

    /**
     * Static so code outside the fragment can post to it; it is set in onResume and cleared in
     * onPause, so it is non-null only while this fragment is resumed, and a sender has to check
     * for null.
     */
    public static Handler notHandler;

    private LayoutInflater inflater;
    private ListAdapter listAdapter;

    /**
     * cmpString holds the cmp of the row last bound in getView; clcode is re-read from preferences
     * before every request.
     */
    private String cmpString, clcode, close;

    private ProgressDialog dialog;

    /**
     * Midpoint of the current row's cmp, written by searchString and read by the P/L code right
     * after it in getView, so it only ever describes the row being bound.
     */
    private double avg;
    private String cmpFirst, cmpSecond;

    /**
     * Day-only pattern used both for today's date and for reformatting close dates, so the two
     * compare as equal strings on the same day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Working copy of the cache keyed by logid; the server callback replaces it with the stored
     * map, merges into it and writes it back.
     */
    private LinkedHashMap<Integer, StructNotification> linkedHashMap = new LinkedHashMap<>();

    private ListView notifylist;

    /**
     * Set when a filter is applied and cleared by remove-filter; it only decides whether
     * remove-filter does anything.
     */
    private boolean isfiltered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notificationfragment_screen, container, false);

        notifylist = view.findViewById(R.id.notifylog);

        // The adapter starts with no list, so getCount returns 0 until the first render from
        // onResume.
        listAdapter = new ListAdapter();
        notifylist.setAdapter(listAdapter);


        ((NotificationActivity)getActivity()).filterbtn.setOnClickListener(new View.OnClickListener() {
            // Reads both spinners and both checkboxes from the host activity, which therefore has
            // to be a NotificationActivity.
            @Override
            public void onClick(View v) {
                String callstring;
                String exchangestring;
                boolean callcheck;
                boolean exchangecheck;

                callstring = ((NotificationActivity)getActivity()).callspinner.getSelectedItem().toString();

                exchangestring = ((NotificationActivity)getActivity()).exchangespinner.getSelectedItem().toString();

                callcheck = ((NotificationActivity)getActivity()).callcheckbox.isChecked();

                exchangecheck = ((NotificationActivity)getActivity()).exchangecheckbox.isChecked();

                // At least one box must be ticked; with neither, the filtered render would match
                // nothing, so the user is told instead.
                if (callcheck == true || exchangecheck == true){

                    isfiltered = true;
                    // Clearing the shared flag makes a later resume redraw from the cache rather
                    // than fetch again.
                    ObjectHolder.isfirstTime = false;
                    // Status 1 turns filtering on; callcheck and exchangecheck choose which of the
                    // call and exchange strings must match.
                    forPreviousCloseNotShowing(1, callstring, exchangestring, callcheck, exchangecheck);

                }else{
                    Toast.makeText(getContext(), "Please Tick any option for Filter",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((NotificationActivity)getActivity()).removefilterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts after a filter was applied; it unticks both boxes and renders the full
                // unfiltered list from the cache.
                if (isfiltered) {
                    ((NotificationActivity)getActivity()).callcheckbox.setChecked(false);
                    ((NotificationActivity)getActivity()).exchangecheckbox.setChecked(false);

                    isfiltered = false;
                    ObjectHolder.isfirstTime = false;
                    forPreviousCloseNotShowing(0, "", "", false, false);
                }else{

                    Toast.makeText(getContext(), "No Filter", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Required by the implemented interface; the buttons get their own listeners in onCreateView,
     * so nothing is done here.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // A dialog from an earlier resume is dismissed before a new one replaces the reference, so
        // none is left on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Please wait...");

        // The handler is created before the fetch-or-render choice, so messages can trigger a
        // refresh as soon as the fragment is resumed.
        notHandler = new NotificationHandler();
        // While the shared flag is set the server is asked; otherwise the cached list is redrawn
        // without a request.
        if(ObjectHolder.isfirstTime){
            servercallfornotification("0", 0);
        }else{
            ifNotificationNotCome();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the static reference means refresh messages can't reach the fragment while it
        // is paused.
        notHandler = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Negative P/L colours both P/L text views red; zero or positive colours them green.
     */
    public void colorPL(Double pl, ListAdapter.ViewHolder holder){
        if(pl < 0){
            holder.closerateforsl.setTextColor(getContext().getResources().getColor(R.color.redprofitmart));
            holder.closeratepercforsl.setTextColor(getContext().getResources().getColor(R.color.redprofitmart));
        }else{
            holder.closerateforsl.setTextColor(getContext().getResources().getColor(R.color.greenprofitmart));
            holder.closeratepercforsl.setTextColor(getContext().getResources().getColor(R.color.greenprofitmart));
        }
    }

    /**
     * Returns the size of pl as a percent of avg, ignoring its sign: pl -5 with avg 100 gives 5.0.
     * An avg of zero yields Infinity or NaN through double division rather than an exception; the
     * catch only covers a null argument being unboxed.
     */
    public Double percentage(Double pl, Double avg){

        Double per = 0.0;

        try {
            if (pl < 0) {
                per = ((pl * (-1)) / avg) * 100;
            } else {
                per = (pl / avg) * 100;
            }
        }catch(Exception e) {e.printStackTrace();}

        return per;
    }


    /**
     * Requests notifications for the stored client code, sending the stored LAST_LOGID value;
     * dialog must already exist, which onResume ensures.
     */
    private void servercallfornotification(String claid, int logid) {

        clcode = ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag, "");
        int latlogid = ObjectHolder.sharedPref.getPref2(ePrefTAG.LAST_LOGID.tag, 0);

        try {
            // The dialog stays up until the callback dismisses it, on either response or failure.
            dialog.show();

            ObjectHolder.apiInterface.getNotications(clcode, latlogid, logid).enqueue(new Callback<List<StructNotification>>() {
                @Override
                public void onResponse(Call<List<StructNotification>> call, Response<List<StructNotification>> response) {

                    Methods.getStringfromModel(response);

                    try {

                        linkedHashMap = new LinkedHashMap<>();

                        // Starts from the stored cache so new entries are merged into it rather
                        // than replacing it.
                        linkedHashMap = ObjectHolder.sharedPref.getNotification();

                        int temp = 0;

                        // Tracks the highest lastupdatetime seen, which is stored back under
                        // LAST_LOGID and sent with the next request; e.g. a stored 50 with entries
                        // at 48 and 62 stores 62.
                        int lastupdatetime = ObjectHolder.sharedPref.getPref2(ePrefTAG.LAST_LOGID.tag, 0);

                        List<StructNotification> structNotificationList = response.body();
                        // A null body leaves the cache, the list and the shared flag untouched, so
                        // the next resume fetches again; only the dialog is dismissed.
                        if (structNotificationList != null) {
                            if (structNotificationList.size() > 0) {

                                for (int i = 0; i < structNotificationList.size(); i++) {

                                    temp = structNotificationList.get(i).lastupdatetime;
                                    if (temp > lastupdatetime) {
                                        lastupdatetime = temp;
                                    }

                                    try {
                                        // Removing before putting moves an updated entry to the
                                        // end of the map's iteration order instead of leaving it
                                        // in its old slot.
                                        linkedHashMap.remove(structNotificationList.get(i).logid);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    linkedHashMap.put(structNotificationList.get(i).logid, structNotificationList.get(i));

                                }
                                // Cache and LAST_LOGID are written only when at least one entry
                                // arrived.
                                ObjectHolder.sharedPref.setNotification(linkedHashMap);
                                ObjectHolder.sharedPref.storePref2(ePrefTAG.LAST_LOGID.tag, lastupdatetime);
                            }else{
                                Toast.makeText(getActivity(), "No New Notification", Toast.LENGTH_SHORT).show();
                            }
                            // An empty list still redraws from the cache and clears the shared
                            // flag, so the next resume shows the cache without asking.
                            forPreviousCloseNotShowing(0, "", "", false, false);
                            ObjectHolder.isfirstTime = false;
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<List<StructNotification>> call, Throwable t) {
                    call.cancel();
                    // The cached list is shown, and the next resume fetches again.
                    forPreviousCloseNotShowing(0, "", "", false, false);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(dialog.getContext(), "Please try after sometime!!!", Toast.LENGTH_SHORT).show();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            Log.e("error:",e.getMessage());
        }
    }

    /**
     * Refresh trigger reached through the static notHandler.
     */
    class NotificationHandler extends Handler {
        NotificationHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Android's getData creates an empty Bundle when none was set, so this check
                // passes for any message, and each message starts a new fetch.
                if (msg.getData() != null) {
                    servercallfornotification("0", 0);
                    // The fetch is asynchronous, so this redraws the list as it stood; the
                    // response later calls refreshAdapter itself.
                    listAdapter.notifyDataSetChanged();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Shows open calls and calls closed today, optionally filtered by call and exchange (status 1).
    private void forPreviousCloseNotShowing(int status, String symbol, String exchange, boolean cb, boolean eb) {

        // Reads the stored cache afresh on every call, so the list reflects the stored map rather
        // than the linkedHashMap field.
        LinkedHashMap<Integer, StructNotification> notificationMap = ObjectHolder.sharedPref.getNotification();
        List<StructNotification> structNotificationList = new ArrayList<>();

        String currentdate = getDateTime();

        StructNotification notification;

        // Log ids already added; an entry whose logid is in here is skipped, so each logid appears
        // once.
        List<Integer> logid = new ArrayList<Integer>();

        for (Integer logidinmap : notificationMap.keySet()) {
            notification = notificationMap.get(logidinmap);

            if (logid.contains(notification.logid)) {
                continue;
            }

            // Closed entries are kept only when their close date falls on today.
            if (notification.closedate != null && !notification.closedate.equalsIgnoreCase("")) {

                try {
                    String trans;
                    // Close dates are parsed with millisecond precision and then reduced to day
                    // form; one that does not parse throws into the catch below and the entry is
                    // left out.
                    SimpleDateFormat tran = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Date t;
                    t = tran.parse(notification.closedate);
                    trans = dateFormat.format(t);

                    // Filtering: with both boxes ticked the call and exchange must both match,
                    // ignoring case; with one ticked only that field is compared.
                    if (status == 1) {
                        if (trans.equalsIgnoreCase(currentdate)) {
                            if (cb && eb) {
                                if (notification.calls.equalsIgnoreCase(symbol) && notification.exchange.equalsIgnoreCase(exchange)) {
                                    structNotificationList.add(notification);
                                    logid.add(notification.logid);
                                }
                            } else if (cb) {
                                if (notification.calls.equalsIgnoreCase(symbol)) {
                                    structNotificationList.add(notification);
                                    logid.add(notification.logid);
                                }
                            } else if (eb) {
                                if (notification.exchange.equalsIgnoreCase(exchange)) {
                                    structNotificationList.add(notification);
                                    logid.add(notification.logid);
                                }
                            }
                        }
                    } else {
                        // Unfiltered: any call closed today is shown.
                        if (trans.equalsIgnoreCase(currentdate)) {
                            structNotificationList.add(notification);
                            logid.add(notification.logid);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Open calls pass the same filter as closed ones, with no date check.
                if (status == 1) {
                    if (cb && eb) {
                        if (notification.calls.equalsIgnoreCase(symbol) && notification.exchange.equalsIgnoreCase(exchange)) {
                            structNotificationList.add(notification);
                            logid.add(notification.logid);
                        }
                    } else if (cb) {
                        if (notification.calls.equalsIgnoreCase(symbol)) {
                            structNotificationList.add(notification);
                            logid.add(notification.logid);
                        }
                    } else if (eb) {
                        if (notification.exchange.equalsIgnoreCase(exchange)) {
                            structNotificationList.add(notification);
                            logid.add(notification.logid);
                        }
                    }
                } else {
                    // Unfiltered open calls are always shown.
                    structNotificationList.add(notification);
                    logid.add(notification.logid);
                }

            }

        }
        // Reversing the map's iteration order lists its last entries first; the list object is
        // then handed to the adapter as is.
        Collections.reverse(structNotificationList);
        listAdapter.refreshAdapter(structNotificationList);
    }

    // A cmp of the form "low-high" is averaged.
    private void searchString(String s){
        // Precondition: s is a number or two numbers joined by '-'; e.g. '100-110' gives avg 105.0
        // and '98.5' gives 98.5. Only the first two parts of a split are used.
        if(s.contains("-")) {
            String[] arr = s.split("-");
            cmpFirst = arr[0];
            cmpSecond = arr[1];

            double first = Double.valueOf(cmpFirst);
            double second = Double.valueOf(cmpSecond);
            avg = (first + second) / 2;
        }else{
            avg = Double.valueOf(s);
        }
    }

    /**
     * Today's date in the same dd-MM-yyyy form that close dates are reduced to.
     */
    private String getDateTime() {
        Date date = new Date();
        return dateFormat.format(date);
    }

    private void ifNotificationNotCome() {

        // The render is synchronous, so the dialog is shown and dismissed within this one call.
        dialog.show();

        forPreviousCloseNotShowing(0, "", "", false, false);
        ObjectHolder.isfirstTime = false;

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Binds the rendered list to rows; mList is replaced wholesale by refreshAdapter and is null
     * before the first render.
     */
    private class ListAdapter extends BaseAdapter {

        public List<StructNotification> mList;
        private LayoutInflater l_Inflater;

        public ListAdapter() {
            l_Inflater = LayoutInflater.from(getContext());
        }

        public int getCount() {
            if (mList == null)
                return 0;
            return mList.size();
        }

        /**
         * Assumes a list is set; the ListView only asks for positions below getCount.
         */
        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows reuse the ViewHolder stored in their tag, skipping the findViewById
            // lookups.
            if (v == null) {
                v = l_Inflater.inflate(R.layout.list_item_notification, null);

                holder = new ViewHolder();

                holder.buyselltext = v.findViewById(R.id.buyselltext);
                holder.messageheadtext = v.findViewById(R.id.messageheadtext);

                holder.targettext = v.findViewById(R.id.targettext);
                holder.clientcodetext = v.findViewById(R.id.clientcodetext);
                holder.datetimetext = v.findViewById(R.id.datetimetext);
                holder.statustext = v.findViewById(R.id.statustext);
                holder.stoplosstext = v.findViewById(R.id.stoplosstext);
                holder.researchertext = v.findViewById(R.id.researchertext);
                holder.cmpratetext = v.findViewById(R.id.cmpratetext);
                holder.market = v.findViewById(R.id.markettext);

                holder.closerateforcmp = v.findViewById(R.id.closedtextforcmp);
                holder.closeratefortarget = v.findViewById(R.id.closedtextfortarget);
                holder.closerateforsl = v.findViewById(R.id.closedtextforsl);
                holder.closeratepercforsl = v.findViewById(R.id.closedpercforsl);

                holder.calls = v.findViewById(R.id.calls);
                holder.exchange = v.findViewById(R.id.exchange);
                holder.days = v.findViewById(R.id.days);

                v.setTag(holder);
            }else{
                holder = (ViewHolder) v.getTag();
            }

            StructNotification model = mList.get(position);
            // searchString must run before any P/L below, since every branch reads the avg field
            // it sets for this row.
            cmpString = model.cmp;
            searchString(cmpString);

            holder.buyselltext.setText(model.buysell.toUpperCase());

            if(model.buysell.equalsIgnoreCase("sell")){
                holder.buyselltext.setBackgroundResource(R.drawable.redcircle);
            }else {
                holder.buyselltext.setBackgroundResource(R.drawable.greencircle);
            }

            // 'Above Market' is shown as ABOVE RATE too; any other value, including unknown ones,
            // shows CMP.
            String mod = model.market;
            if(mod.equalsIgnoreCase("Above Rate")){
                holder.market.setText("ABOVE RATE");
            }else if(mod.equalsIgnoreCase("Above Market")){
                holder.market.setText("ABOVE RATE");
            }else if(mod.equalsIgnoreCase("In Between")){
                holder.market.setText("IN BETWEEN");
            }else{
                holder.market.setText("CMP");
            }

            holder.messageheadtext.setText(model.msg);
            holder.clientcodetext.setText(model.target);
            holder.datetimetext.setText(model.sendtime);

            // A closed call shows its close date in place of the send time.
            if (model.closedate != null && !model.closedate.equalsIgnoreCase("")) {
                holder.datetimetext.setText(model.closedate);
            }

            holder.stoplosstext.setText(model.stoploss);
            holder.researchertext.setText(model.researcher);

            holder.cmpratetext.setText(cmpString);

            // Every closing field is reset first because a recycled row still holds the previous
            // row's text and colours; only the branch below that matches overwrites them.
            holder.closerateforcmp.setText("ACTIVE");
            holder.closerateforcmp.setTextColor(Color.BLACK);
            holder.closeratefortarget.setText("");
            holder.closerateforsl.setText("");
            holder.closeratepercforsl.setText("");

            holder.calls.setText(model.calls);
            holder.exchange.setText(model.exchange);

            // Concatenation turns days into a string; setText with an int would be read as a
            // resource id.
            holder.days.setText("" + model.days);

            // Close types are checked in the order stop-loss, target, cmp, and the first non-empty
            // one wins. Each computes P/L from the close rate: sell is avg minus close, buy is
            // close minus avg. E.g. a buy with cmp '100-110' (avg 105) hitting target 115.5 gives
            // 10.5 and a percentage of 10.0; a sell at avg 105 stopped at 110 gives -5.0, coloured
            // red, about 4.76 percent.
            if (model.closetypeforsl != null && !model.closetypeforsl.equalsIgnoreCase("")) {
                Double cls = Double.valueOf(model.closetypeforsl);
                Double total;
                if(model.buysell.equalsIgnoreCase("sell")){
                    total = avg - cls;
                }else{
                    total = cls - avg;
                }
                String setPLClose = Formatter.getTwoDigitFormatter(total);
                // The close rate itself goes in the target field, as plain double text such as
                // 115.5.
                holder.closeratefortarget.setText(cls+"");
                holder.closeratefortarget.setTextColor(Color.BLACK);
                holder.closerateforcmp.setText("STOP-LOSS HIT ");
                holder.closerateforcmp.setTextColor(getContext().getResources().getColor(R.color.redprofitmart));
                colorPL(total, holder);
                // The percentage is unsigned, so a loss is told apart by the colour and by the
                // signed amount beside it.
                String setPLPerClose = "("+Formatter.getTwoDigitFormatter(percentage(total, avg))+"%)";

                holder.closerateforsl.setText(setPLClose);
                holder.closeratepercforsl.setText(setPLPerClose);
            }else if (model.closetypefortarget != null && !model.closetypefortarget.equalsIgnoreCase("")) {
                Double cls = Double.valueOf(model.closetypefortarget);
                Double total;
                if(model.buysell.equalsIgnoreCase("sell")){
                    total = avg - cls;
                }else{
                    total = cls - avg;
                }
                String setPLClose = Formatter.getTwoDigitFormatter(total);
                holder.closeratefortarget.setText(cls+"");
                holder.closeratefortarget.setTextColor(Color.BLACK);
                holder.closerateforcmp.setText("TARGET HIT ");
                holder.closerateforcmp.setTextColor(getContext().getResources().getColor(R.color.greenprofitmart));
                colorPL(total, holder);
                String setPLPerClose = "("+Formatter.getTwoDigitFormatter(percentage(total, avg))+"%)";

                holder.closerateforsl.setText(setPLClose);
                holder.closeratepercforsl.setText(setPLPerClose);
            }
            else if (model.closetypeforcmp != null && !model.closetypeforcmp.equalsIgnoreCase("")) {
                Double cls = Double.valueOf(model.closetypeforcmp);
                Double total;
                if(model.buysell.equalsIgnoreCase("sell")){
                    total = avg - cls;
                }else{
                    total = cls - avg;
                }
                String setPLClose = Formatter.getTwoDigitFormatter(total);
                holder.closeratefortarget.setText(cls+"");
                holder.closeratefortarget.setTextColor(Color.BLACK);
                holder.closerateforcmp.setText("CLOSED ");
                holder.closerateforcmp.setTextColor(Color.BLACK);
                colorPL(total, holder);
                String setPLPerClose = "("+Formatter.getTwoDigitFormatter(percentage(total, avg))+"%)";

                holder.closerateforsl.setText(setPLClose);
                holder.closeratepercforsl.setText(setPLPerClose);
            }

            // Only a call with no close type at all is checked for BPP, book full profit and book
            // full loss, in that order, using the same P/L rule; with none of them the row stays
            // ACTIVE.
            if ((model.closetypeforcmp == null || model.closetypeforcmp.equalsIgnoreCase(""))
                    && (model.closetypefortarget == null || model.closetypefortarget.equalsIgnoreCase(""))
                    && (model.closetypeforsl == null || model.closetypeforsl.equalsIgnoreCase(""))){

                if(model.bpp != null && !model.bpp.equalsIgnoreCase("")){
                    Double cls = Double.valueOf(model.bpp);
                    Double total;
                    if(model.buysell.equalsIgnoreCase("sell")){
                        total = avg - cls;
                    }else{
                        total = cls - avg;
                    }
                    String setPLClose = Formatter.getTwoDigitFormatter(total);
                    holder.closeratefortarget.setText(cls+"");
                    holder.closeratefortarget.setTextColor(Color.BLACK);
                    holder.closerateforcmp.setText("BPP ");
                    holder.closerateforcmp.setTextColor(Color.BLACK);
                    colorPL(total, holder);
                    String setPLPerClose = "("+Formatter.getTwoDigitFormatter(percentage(total, avg))+"%)";

                    holder.closerateforsl.setText(setPLClose);
                    holder.closeratepercforsl.setText(setPLPerClose);
                }

                else if(model.bfp != null && !model.bfp.equalsIgnoreCase("")){
                    Double cls = Double.valueOf(model.bfp);
                    Double total;
                    if(model.buysell.equalsIgnoreCase("sell")){
                        total = avg - cls;
                    }else{
                        total = cls - avg;
                    }
                    String setPLClose = Formatter.getTwoDigitFormatter(total);
                    holder.closeratefortarget.setText(cls+"");
                    holder.closeratefortarget.setTextColor(Color.BLACK);
                    holder.closerateforcmp.setText("BOOK FULL PROFIT ");
                    holder.closerateforcmp.setTextColor(Color.BLACK);
                    colorPL(total, holder);
                    String setPLPerClose = "("+Formatter.getTwoDigitFormatter(percentage(total, avg))+"%)";

                    holder.closerateforsl.setText(setPLClose);
                    holder.closeratepercforsl.setText(setPLPerClose);
                }
                else if(model.bfl != null && !model.bfl.equalsIgnoreCase("")){
                    Double cls = Double.valueOf(model.bfl);
                    Double total;
                    if(model.buysell.equalsIgnoreCase("sell")){
                        total = avg - cls;
                    }else{
                        total = cls - avg;
                    }
                    String setPLClose = Formatter.getTwoDigitFormatter(total);
                    holder.closeratefortarget.setText(cls+"");
                    holder.closeratefortarget.setTextColor(Color.BLACK);
                    holder.closerateforcmp.setText("BOOK FULL LOSS ");
                    holder.closerateforcmp.setTextColor(Color.BLACK);
                    colorPL(total, holder);
                    String setPLPerClose = "("+Formatter.getTwoDigitFormatter(percentage(total, avg))+"%)";

                    holder.closerateforsl.setText(setPLClose);
                    holder.closeratepercforsl.setText(setPLPerClose);
                }
            }


            return v;
        }

        /**
         * Caches the row's views so binding a recycled row needs no lookups.
         */
        private class ViewHolder {
            TextView buyselltext,targettext,clientcodetext,datetimetext,messageheadtext,market;
            TextView statustext,stoplosstext,researchertext,cmpratetext,closerateforcmp,closerateforsl,closeratefortarget,closeratepercforsl,calls,exchange,days;
        }

        /**
         * Takes the caller's list reference without copying it and redraws the ListView.
         */
        public void refreshAdapter(List<StructNotification> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

    }


}
