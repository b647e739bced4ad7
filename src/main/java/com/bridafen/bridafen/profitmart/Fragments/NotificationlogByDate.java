/*
 * Shows the trade-call notifications that the server returns for one chosen date, and lets the
 * user narrow them by call type and exchange. The user picks a date, which is written into
 * selectDate as dd-MM-yyyy. The search button sends a Retrofit request with the stored client code
 * and that date, and the response replaces notificationsbydate in reverse order before going to
 * the inner ListAdapter. The filter buttons belong to NotificationActivity; their handlers build a
 * new list from notificationsbydate and give it to the adapter without changing the master list.
 * While the fragment is resumed, the static closeHandler reloads the list for a message named
 * "Date", but only when the selected date is today.
 */
package com.bridafen.bridafen.profitmart.Fragments;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.bridafen.profitmart.Formatter;
import com.bridafen.bridafen.profitmart.Methods;
import com.bridafen.bridafen.profitmart.NotificationActivity;
import com.bridafen.bridafen.profitmart.ObjectHolder;
import com.bridafen.bridafen.profitmart.R;
import com.bridafen.bridafen.profitmart.ePrefTAG;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.notibyDate;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationlogByDate extends Fragment implements View.OnClickListener {
    /**
     * Master list from the last server response, kept in reversed order. Filtering reads it but
     * never changes it, so removing a filter can rebuild the full view from it.
     */
    public List<notibyDate> notificationsbydate = new ArrayList<>();
    /**
     * Static so that a message can reach the fragment from outside. It is set in onResume and
     * nulled in onPause, so it is null whenever the fragment is not resumed.
     */
    public static Handler closeHandler;
    private ListAdapter listAdapter;
    /**
     * True after a filter has been applied. The remove-filter handler checks it to choose between
     * restoring the full list and showing "No Filter".
     */
    private boolean isfiltered = false;
    /**
     * Filled once in onCreateView with today's date and used as the date picker's starting
     * selection. mMonth is zero-based, as Calendar returns it.
     */
    private int mYear, mMonth, mDay;
    private TextView searchbtn;
    /**
     * Scratch values written by getView and searchString for the row being drawn; they mean
     * nothing between rows.
     */
    private String cmpString, cmpFirst, cmpSecond, clcode;
    /**
     * Rate derived from the current row's cmp by searchString and read by the P/L branches in
     * getView. It is shared across rows, so it is valid only while one row is being bound.
     */
    private double avg;
    private EditText selectDate;
    private ListView notifylist;
    /**
     * Rebuilt in every onResume, so it is non-null once the fragment has resumed. The search
     * relies on this when it calls show.
     */
    private ProgressDialog dialog;

    public NotificationlogByDate() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notificationlogbydate, container, false);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The date field and the search button both report to this fragment's onClick, which
        // switches on the view id.
        selectDate = view.findViewById(R.id.datepicker);
        searchbtn = view.findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(this);
        selectDate.setOnClickListener(this);
        notifylist=view.findViewById(R.id.notifylogbydate);
        // The adapter starts with a null list, which getCount treats as empty, so nothing shows
        // until a search or a filter supplies data.
        listAdapter = new ListAdapter();
        notifylist.setAdapter(listAdapter);

        ((NotificationActivity) getActivity()).filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String callstring;
                String exchangestring;
                boolean checkboxcall;
                boolean checkboxexchange;

                        // The spinner and checkbox states are read at tap time, so the filter
                        // always uses the current selections.
                        callstring = ((NotificationActivity) getActivity()).callspinner.getSelectedItem().toString();
                        exchangestring = ((NotificationActivity) getActivity()).exchangespinner.getSelectedItem().toString();
                        checkboxcall = ((NotificationActivity) getActivity()).callcheckbox.isChecked();
                        checkboxexchange = ((NotificationActivity) getActivity()).exchangecheckbox.isChecked();

                        // At least one box must be ticked. Which boxes are ticked decides which
                        // spinner values filterlist compares against.
                        if (checkboxcall || checkboxexchange) {
                            isfiltered = true;
                            ObjectHolder.isfirstTime=false;
                            filterlist(1, callstring, exchangestring, checkboxcall, checkboxexchange);
                        } else {
                            Toast.makeText(getContext(), "Please Tick any option for Filter", Toast.LENGTH_SHORT).show();
                        }


            }
        });

        ((NotificationActivity) getActivity()).removefilterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unticking both boxes and passing status 0 makes filterlist copy every item,
                // which restores the unfiltered list.
                if (isfiltered) {
                    ((NotificationActivity) getActivity()).callcheckbox.setChecked(false);
                    ((NotificationActivity) getActivity()).exchangecheckbox.setChecked(false);
                    isfiltered = false;
                    ObjectHolder.isfirstTime=false;

                    filterlist(0, "", "", false, false);
                } else {
                    Toast.makeText(getContext(), "No Filter", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
    /**
     * Builds a new list from notificationsbydate and hands it to the adapter. With status 1, an
     * item is kept when its calls field, its exchange field, or both match the given strings,
     * ignoring case, depending on which of cal and bexchange is true. If both are false, nothing
     * is kept. Any other status copies every item. For example, with cal true, bexchange false and
     * calls "Intraday", only items whose calls equals "intraday" in any case remain.
     */
    private void filterlist(int status, String calls, String exchanges, boolean cal, boolean bexchange) {

        List<notibyDate> filterList = new ArrayList<>();

        for (int j = 0; j < notificationsbydate.size(); j++) {
            notibyDate datamodel = notificationsbydate.get(j);


            if (status == 1) {
                if (cal && bexchange) {
                    if (datamodel.calls.equalsIgnoreCase(calls) && datamodel.exchange.equalsIgnoreCase(exchanges) ){
                        filterList.add(datamodel);
                    }
                } else if (cal) {
                    if (datamodel.calls.equalsIgnoreCase(calls)) {
                        filterList.add(datamodel);
                    }
                } else if (bexchange) {
                    if (datamodel.exchange.equalsIgnoreCase(exchanges) ) {
                        filterList.add(datamodel);
                    }
                }
            } else {
                filterList.add(datamodel);
            }
        }
        // The adapter now holds filterList rather than the master list. A later search gives the
        // adapter the master list again, which shows every item.
        listAdapter.refreshAdapter(filterList);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Please wait...");
        // The handler is created here on the main thread and is bound to that thread's looper, so
        // handleMessage runs on the main thread and may touch views.
        closeHandler = new NotificationHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeHandler = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onClick(View v) {
        // Routes taps from the two views registered in onCreateView by their ids.
        switch (v.getId()) {
            case R.id.datepicker:
                datepickerarrived();
                break;
            case R.id.searchbtn:
                // An empty date field blocks the search. Otherwise the field holds the dd-MM-yyyy
                // text that the date picker wrote.
                if(selectDate.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Please select a date", Toast.LENGTH_SHORT).show();
                }else{
                    servercallfornotificationbyDate();
                    // The list is made visible as soon as the request is sent, before any response
                    // has arrived.
                    notifylist.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Opens a picker preset to the date captured in onCreateView, not the last date picked, and
     * writes the choice into selectDate.
     */
    private void datepickerarrived() {
        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    String day="";
                    String month="";
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Day and month are zero-padded to two digits, and the month is shifted
                        // from zero-based to one-based. For example, monthOfYear 2 and dayOfMonth
                        // 5 give "05-03-" followed by the year.
                        if(dayOfMonth<10) day="0"+dayOfMonth; else day=String.valueOf(dayOfMonth);
                        if(monthOfYear+1<10) month="0"+(monthOfYear+1); else month=String.valueOf(monthOfYear+1);
                        // This layout matches getDateTime's "dd-MM-yyyy", so the handler can
                        // compare the field with today's date as plain strings.
                        selectDate.setText(day+"-"+month+"-"+year);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Colours the P/L amount and its percentage red when pl is below zero, otherwise green, so a
     * zero result shows green.
     */
    public void colorPL(Double pl, ListAdapter.ViewHolder holder) {
        if (pl < 0) {
            holder.closerateforsl.setTextColor(getContext().getResources().getColor(R.color.redprofitmart));
            holder.closeratepercforsl.setTextColor(getContext().getResources().getColor(R.color.redprofitmart));
        } else {
            holder.closerateforsl.setTextColor(getContext().getResources().getColor(R.color.greenprofitmart));
            holder.closeratepercforsl.setTextColor(getContext().getResources().getColor(R.color.greenprofitmart));
        }

    }


    /**
     * Returns the size of plmtm as a percentage of avg, dropping the sign because colorPL already
     * shows it. For example, plmtm -5 and avg 200 give 2.5. A zero avg gives Infinity or NaN from
     * the double division rather than an exception.
     */
    public Double percentage(Double plmtm, Double avg) {
        Double perctage = 0.0;
        try {

            if (plmtm < 0) {
                plmtm = -1 * plmtm;
                perctage = (plmtm / avg) * 100;

            } else {
                perctage = (plmtm / avg) * 100;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return perctage;
    }

    /**
     * Reads the client code from shared preferences, with an empty default, and requests the
     * notifications for the date text in selectDate. The call is enqueued, so the callbacks run
     * later. The progress dialog is shown first and is dismissed in the callbacks.
     */
    private void servercallfornotificationbyDate() {
        clcode = ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag,"");
        final String date = selectDate.getText().toString();
        try {
            dialog.show();
            Call<List<notibyDate>> call = ObjectHolder.apiInterface.getNotificationByDate(clcode, date);
            call.enqueue(new retrofit2.Callback<List<notibyDate>>() {

                @Override
                public void onResponse(Call<List<notibyDate>> call, Response<List<notibyDate>> response) {

                    Methods.getStringfromModel(response);

                    try {
                        List<notibyDate> list = response.body();
                        // The master list is cleared before the null check, so a null body empties
                        // it as well. On that path the adapter is only notified: if it holds this
                        // same list it shows empty, and if it holds a filtered copy, that copy
                        // stays on screen.
                        notificationsbydate.clear();
                        if (list != null) {
                            if (list.size() > 0) {
                                notificationsbydate.addAll(list);


                                String toastmessage = "Notifications for " + date;
                                Toast.makeText(getActivity(), toastmessage, Toast.LENGTH_SHORT).show();
                            } else {
                                String toastmessge = "No New Notification for " + date;
                                Toast.makeText(getActivity(), toastmessge, Toast.LENGTH_SHORT).show();
                            }
                            // Reversed in place, so the server's last item is shown first. The
                            // adapter then shares this list object, so the next search's clear and
                            // addAll change what it shows.
                            Collections.reverse(notificationsbydate);
                            listAdapter.refreshAdapter(notificationsbydate);
                        } else {
                            listAdapter.notifyDataSetChanged();
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<List<notibyDate>> call, Throwable t) {
                    // On failure, only the request and the dialog are dealt with.
                    // notificationsbydate is untouched, so the list keeps what it showed before.
                    call.cancel();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error:",e.getMessage());

        }

    }

    /**
     * Today's date in the same dd-MM-yyyy form the date picker writes; the handler uses it to
     * decide whether the shown date is today.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Turns notibyDate items into list_item_notification rows. refreshAdapter replaces dList as a
     * whole, and a null dList counts as an empty list.
     */
    private class ListAdapter extends BaseAdapter {
        public List<notibyDate> dList;
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        public ListAdapter() {

        }

        @Override
        public int getCount() {
            if (dList == null) {
                return 0;
            }
            return dList.size();
        }

        @Override
        public Object getItem(int position) {
            return dList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view's tag. The status and P/L fields
         * are reset to ACTIVE and blank before the branches run, so a recycled row from a closed
         * call does not carry stale values into an active one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_notification, null);

                holder = new ViewHolder();
                holder.buyselltext = convertView.findViewById(R.id.buyselltext);
                holder.messageheadtext = convertView.findViewById(R.id.messageheadtext);
                holder.targettext = convertView.findViewById(R.id.targettext);
                holder.clientcodetext = convertView.findViewById(R.id.clientcodetext);
                holder.datetimetext = convertView.findViewById(R.id.datetimetext);
                holder.statustext = convertView.findViewById(R.id.statustext);
                holder.stoplosstext = convertView.findViewById(R.id.stoplosstext);
                holder.researchertext = convertView.findViewById(R.id.researchertext);
                holder.cmpratetext = convertView.findViewById(R.id.cmpratetext);
                holder.market = convertView.findViewById(R.id.markettext);
                holder.closerateforcmp = convertView.findViewById(R.id.closedtextforcmp);
                holder.closeratefortarget = convertView.findViewById(R.id.closedtextfortarget);
                holder.closerateforsl = convertView.findViewById(R.id.closedtextforsl);
                holder.closeratepercforsl = convertView.findViewById(R.id.closedpercforsl);
                holder.calls = convertView.findViewById(R.id.calls);
                holder.exchange = convertView.findViewById(R.id.exchange);
                holder.days = convertView.findViewById(R.id.days);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            notibyDate datamodel = dList.get(position);

            // searchString must run before any P/L branch because those branches read avg. A
            // non-numeric cmp throws NumberFormatException here, and the row is not built.
            cmpString = datamodel.cmp;
            searchString(cmpString);
            holder.buyselltext.setText(datamodel.buysell.toUpperCase());

            // Any buysell value other than "sell", ignoring case, is treated as a buy here and in
            // every P/L branch.
            if (datamodel.buysell.equalsIgnoreCase("sell")) {
                holder.buyselltext.setBackgroundResource((R.drawable.redcircle));
            } else {
                holder.buyselltext.setBackgroundResource((R.drawable.greencircle));
            }
            // "Above Rate" and "Above Market" both show "ABOVE RATE". Any other value, including
            // one not listed, shows "CMP".
            String finalmarket = datamodel.market;
            if (finalmarket.equalsIgnoreCase("Above Rate")) {
                holder.market.setText("ABOVE RATE");
            } else if (finalmarket.equalsIgnoreCase("Above Market")) {
                holder.market.setText("ABOVE RATE");
            } else if (finalmarket.equalsIgnoreCase("In Between")) {
                holder.market.setText("IN BETWEEN");
            } else {
                holder.market.setText("CMP");
            }

            holder.messageheadtext.setText(datamodel.msg);
            holder.clientcodetext.setText(datamodel.target);
            holder.datetimetext.setText(datamodel.sendtime);
            // A non-empty closedate replaces sendtime in the same view, so closed calls show their
            // closing time.
            if (datamodel.closedate != null) {
                if (!datamodel.closedate.equalsIgnoreCase("")) {
                    holder.datetimetext.setText(datamodel.closedate);
                }
            }
            holder.stoplosstext.setText(datamodel.stoploss);
            holder.researchertext.setText(datamodel.researcher);
            holder.cmpratetext.setText(cmpString);
            holder.closerateforcmp.setText("ACTIVE");
            holder.closerateforcmp.setTextColor(Color.BLACK);
            holder.closeratefortarget.setText("");
            holder.closerateforsl.setText("");
            holder.closeratepercforsl.setText("");

            holder.calls.setText(datamodel.calls);
            holder.exchange.setText(datamodel.exchange);
            holder.days.setText(datamodel.days + "");

            // The close fields are checked in the order stop-loss, target, then cmp, and only the
            // first non-empty one is shown. Each branch sets pl to the exit value minus avg for a
            // buy, or avg minus the exit value for a sell. For example, a buy with cmp "100-110"
            // (avg 105) stopped at 98 gives pl -7 and a percentage of about 6.67, shown in red.
            if (datamodel.closetypeforsl != null && !datamodel.closetypeforsl.equalsIgnoreCase("")) {

                Double finallimit = Double.valueOf(datamodel.closetypeforsl);
                Double pl = 0.0;
                if (datamodel.buysell.equalsIgnoreCase("sell")) {
                    pl = avg - finallimit;
                } else {
                    pl = finallimit - avg;
                }
                String ps = Formatter.getTwoDigitFormatter(pl);

                holder.closeratefortarget.setText("" + finallimit);
                holder.closeratefortarget.setTextColor(Color.BLACK);
                holder.closerateforcmp.setText("STOP-LOSS HIT ");
                holder.closerateforcmp.setTextColor(getContext().getResources().getColor(R.color.redprofitmart));


                colorPL(pl, holder);

                String percentdata = "(" + Formatter.getTwoDigitFormatter(percentage(pl, avg)) + "%)";
                holder.closerateforsl.setText(ps);
                holder.closeratepercforsl.setText(percentdata);
            } else if (datamodel.closetypefortarget != null && !datamodel.closetypefortarget.equalsIgnoreCase("")) {

                Double finallimit = Double.valueOf(datamodel.closetypefortarget);
                Double pl = 0.0;
                if (datamodel.buysell.equalsIgnoreCase("sell")) {
                    pl = avg - finallimit;
                } else {
                    pl = finallimit - avg;
                }
                String ps = Formatter.getTwoDigitFormatter(pl);

                holder.closeratefortarget.setText("" + finallimit);
                holder.closeratefortarget.setTextColor(Color.BLACK);
                holder.closerateforcmp.setText("TARGET HIT ");
                holder.closerateforcmp.setTextColor(getContext().getResources().getColor(R.color.greenprofitmart));


                colorPL(pl, holder);

                String percentdata = "(" + Formatter.getTwoDigitFormatter(percentage(pl, avg)) + "%)";
                holder.closerateforsl.setText(ps);
                holder.closeratepercforsl.setText(percentdata);
            } else if (datamodel.closetypeforcmp != null && !datamodel.closetypeforcmp.equalsIgnoreCase("")) {
                Double finallimit = Double.valueOf(datamodel.closetypeforcmp);
                Double pl = 0.0;
                if (datamodel.buysell.equalsIgnoreCase("sell")) {
                    pl = avg - finallimit;
                } else {
                    pl = finallimit - avg;
                }
                String ps = Formatter.getTwoDigitFormatter(pl);

                holder.closeratefortarget.setText("" + finallimit);
                holder.closeratefortarget.setTextColor(Color.BLACK);
                holder.closerateforcmp.setText("CLOSED ");
                holder.closerateforcmp.setTextColor(Color.BLACK);

                colorPL(pl, holder);

                String percentdata = "(" + Formatter.getTwoDigitFormatter(percentage(pl, avg)) + "%)";
                holder.closerateforsl.setText(ps);
                holder.closeratepercforsl.setText(percentdata);
            }
            // Only when all three close fields are empty are bpp, bfp and bfl checked, in that
            // order, with the same P/L calculation against avg. If all six fields are empty, the
            // row keeps its ACTIVE defaults.
            if ((datamodel.closetypeforcmp == null || datamodel.closetypeforcmp.equalsIgnoreCase(""))
                    && (datamodel.closetypefortarget == null || datamodel.closetypefortarget.equalsIgnoreCase(""))
                    && (datamodel.closetypeforsl == null || datamodel.closetypeforsl.equalsIgnoreCase(""))) {

                if (datamodel.bpp != null && !datamodel.bpp.equalsIgnoreCase("")) {

                    Double finallimit = Double.valueOf(datamodel.bpp);
                    Double pl = 0.0;
                    if (datamodel.buysell.equalsIgnoreCase("sell")) {
                        pl = avg - finallimit;
                    } else {
                        pl = finallimit - avg;
                    }
                    String ps = Formatter.getTwoDigitFormatter(pl);

                    holder.closeratefortarget.setText("" + finallimit);
                    holder.closeratefortarget.setTextColor(Color.BLACK);
                    holder.closerateforcmp.setText("BPP ");
                    holder.closerateforcmp.setTextColor(Color.BLACK);

                    colorPL(pl, holder);

                    String percentdata = "(" + Formatter.getTwoDigitFormatter(percentage(pl, avg)) + "%)";
                    holder.closerateforsl.setText(ps);
                    holder.closeratepercforsl.setText(percentdata);
                } else if (datamodel.bfp != null && !datamodel.bfp.equalsIgnoreCase("")) {

                    Double finallimit = Double.valueOf(datamodel.bfp);
                    Double pl = 0.0;
                    if (datamodel.buysell.equalsIgnoreCase("sell")) {
                        pl = avg - finallimit;
                    } else {
                        pl = finallimit - avg;
                    }
                    String ps = Formatter.getTwoDigitFormatter(pl);

                    holder.closeratefortarget.setText("" + finallimit);
                    holder.closeratefortarget.setTextColor(Color.BLACK);
                    holder.closerateforcmp.setText("BOOK FULL PROFIT ");
                    holder.closerateforcmp.setTextColor(Color.BLACK);

                    colorPL(pl, holder);

                    String percentdata = "(" + Formatter.getTwoDigitFormatter(percentage(pl, avg)) + "%)";
                    holder.closerateforsl.setText(ps);
                    holder.closeratepercforsl.setText(percentdata);
                } else if (datamodel.bfl != null && !datamodel.bfl.equalsIgnoreCase("")) {

                    Double finallimit = Double.valueOf(datamodel.bfl);
                    Double pl = 0.0;
                    if (datamodel.buysell.equalsIgnoreCase("sell")) {
                        pl = avg - finallimit;
                    } else {
                        pl = finallimit - avg;
                    }
                    String ps = Formatter.getTwoDigitFormatter(pl);

                    holder.closeratefortarget.setText("" + finallimit);
                    holder.closeratefortarget.setTextColor(Color.BLACK);
                    holder.closerateforcmp.setText("BOOK FULL LOSS ");
                    holder.closerateforcmp.setTextColor(Color.BLACK);

                    colorPL(pl, holder);

                    String percentdata = "(" + Formatter.getTwoDigitFormatter(percentage(pl, avg)) + "%)";
                    holder.closerateforsl.setText(ps);
                    holder.closeratepercforsl.setText(percentdata);
                }


            }

            return convertView;
        }

        /**
         * Keeps the given list by reference, so changes made later to that same list object appear
         * at the next notify.
         */
        public void refreshAdapter(List<notibyDate> dList) {
            this.dList = dList;
            notifyDataSetChanged();


        }

        /**
         * Caches a row's views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            TextView buyselltext, messageheadtext, targettext, clientcodetext,
                    datetimetext, statustext, stoplosstext, researchertext, cmpratetext, market,
                    closerateforcmp, closeratefortarget, closerateforsl, closeratepercforsl,calls,exchange,days;
        }
    }

    /**
     * Sets avg from a cmp string. Text containing "-" is split and only its first two pieces are
     * averaged, so "100-110" gives 105.0. Text without a "-" is parsed as a single number.
     */
    private void searchString(String cmp) {
        // A rate given as a range "low-high" is taken at its midpoint
        if (cmp.contains("-")) {
            String[] arrOfStr = cmp.split("-");

            cmpFirst = arrOfStr[0];
            cmpSecond = arrOfStr[1];

            Double x = Double.valueOf(cmpFirst);
            Double y = Double.valueOf(cmpSecond);

            avg = (x + y) / 2;
        } else {
            avg = Double.valueOf(cmp);
        }
    }

    /**
     * Reloads the list when a message's bundle names "Date" and the date field shows today's date,
     * so the signal is ignored while another date is on screen. A message with no "name" entry
     * throws inside the try and is only logged.
     */
    class NotificationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    String name = b.getString("name");
                    String todaysDate = getDateTime();
                    if (selectDate.getText().toString().equalsIgnoreCase(todaysDate) && name.equalsIgnoreCase("Date")) {
                        servercallfornotificationbyDate();
                        // This redraws the current contents right away. The reloaded data appears
                        // only when onResponse hands the new list to the adapter.
                        listAdapter.notifyDataSetChanged();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
