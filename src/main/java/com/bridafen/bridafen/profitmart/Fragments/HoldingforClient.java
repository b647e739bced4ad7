/*
 * Loads the saved client's holdings from the server and shows them in a list. Once the view
 * exists, servercallforholding reads the client code from shared preferences and enqueues an
 * asynchronous request. Its callback replaces the contents of the holding field, reverses their
 * order and hands that same list to ListAdapter, which renders serial, quantity and value for each
 * row. Until the first reply with a body arrives, the adapter has no list and reports zero rows.
 */
package com.bridafen.bridafen.profitmart.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridafen.bridafen.profitmart.Methods;
import com.bridafen.bridafen.profitmart.ObjectHolder;
import com.bridafen.bridafen.profitmart.R;
import com.bridafen.bridafen.profitmart.ePrefTAG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.holdingCl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HoldingforClient extends Fragment implements View.OnClickListener{

    private ListView holdinglist;
    private ListAdapter listAdapter;
    private ProgressDialog dialog;
    /**
     * Owned by the fragment but passed by reference to the adapter, so after changing it
     * refreshAdapter must run, or the list view will not redraw.
     */
    private List<holdingCl> holding = new ArrayList<>();
    private String clcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.holdingforclient, container, false);

        holdinglist = view.findViewById(R.id.holdinglist);

        // The adapter starts with a null list, and getCount treats that as empty, so it can be
        // attached before any data arrives.
        listAdapter = new ListAdapter();
        holdinglist.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreateView, so the adapter is already attached when the
        // reply comes back.
        servercallforholding();
    }

    @Override
    public void onResume() {
        super.onResume();
        dialog = new ProgressDialog(this.getContext());
        dialog.setMessage("Please wait...");
    }

    private void servercallforholding() {

        dialog = new ProgressDialog(this.getContext());

        // When no client code was saved, the empty default is sent unchanged as the request
        // parameter.
        clcode = ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag, "");

        dialog.show();

        try {
            ObjectHolder.apiInterface.getHoldingforCl(clcode).enqueue(new Callback<List<holdingCl>>() {
                @Override
                public void onResponse(@NonNull Call<List<holdingCl>> call, @NonNull Response<List<holdingCl>> response) {
                    Methods.getStringfromModel(response);
                    try {
                        List<holdingCl> holdingList = response.body();
                        // Old rows are dropped on every reply; if the body is null nothing is
                        // added and the adapter is not refreshed.
                        holding.clear();
                        if (holdingList != null) {
                            if (holdingList.size() > 0) {
                                holding.addAll(holdingList);
                                Toast.makeText(HoldingforClient.this.getActivity(), "Holding Updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HoldingforClient.this.getActivity(), "No New Data", Toast.LENGTH_SHORT).show();
                            }
                            // Reverses the server order for display: rows received as A, B, C are
                            // shown as C, B, A.
                            Collections.reverse(holding);
                            // Retrofit delivers Android callbacks on the main thread, which
                            // notifyDataSetChanged requires.
                            listAdapter.refreshAdapter(holding);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<holdingCl>> call, @NonNull Throwable t) {
                    call.cancel();
                    // The toast borrows the dialog's context, which was taken from the fragment
                    // when the request started.
                    Toast.makeText(dialog.getContext(), "Please try after sometime!!!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error:", e.getMessage());
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public List<holdingCl> hList;

        public ListAdapter() {
            inflater = LayoutInflater.from(HoldingforClient.this.getContext());
        }

        @Override
        public int getCount() {
            // Null until refreshAdapter first runs.
            if (hList == null)
                return 0;
            return hList.size();
        }

        @Override
        public Object getItem(int position) {
            return hList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // Reuses a recycled row and its cached views when one is given, and only otherwise
            // inflates a new row and tags it with a holder.
            if (view == null) {

                view = inflater.inflate(R.layout.list_holding_client, null);

                holder = new ViewHolder();

                holder.serialtxt = view.findViewById(R.id.serialtxt);
                holder.qnttxt = view.findViewById(R.id.qnttxt);
                holder.valuetxt = view.findViewById(R.id.valuetxt);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // This local shadows the fragment's holding list and holds only the item for this row.
            holdingCl holding = hList.get(position);

            holder.serialtxt.setText(String.valueOf(holding.serial));
            holder.qnttxt.setText(String.valueOf(holding.quantity));
            holder.valuetxt.setText(String.valueOf(holding.value));

            return view;
        }

        /**
         * Stores the reference, not a copy, and tells the list view to redraw from it.
         */
        public void refreshAdapter(List<holdingCl> hList) {
            this.hList = hList;
            notifyDataSetChanged();
        }

        private class ViewHolder{
            TextView serialtxt;
            TextView qnttxt;
            TextView valuetxt;
        }
    }
}
