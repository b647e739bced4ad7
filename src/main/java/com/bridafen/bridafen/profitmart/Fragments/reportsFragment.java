/*
 * Shows a list of downloadable reports fetched from the server, and opens a tapped report's link
 * in whatever app handles it. Each time the fragment resumes, servercallforpdf requests the list
 * asynchronously. When a body arrives, it refills the fragment's reports list in reversed order
 * and hands it to the inner ListAdapter. The adapter renders one row per entry and reuses row
 * views through a ViewHolder kept in the view's tag. Because refreshAdapter stores the same list
 * object, the adapter and the fragment share reports, and every change to it is followed by a
 * notify.
 */
package com.bridafen.bridafen.profitmart.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.pdf;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class reportsFragment extends Fragment implements View.OnClickListener
{
    private ListView reportslist;
    private ProgressDialog dialog;
    private ListAdapter listAdapter;
    /**
     * Filled only by the response callback; once refreshAdapter has run, the adapter reads this
     * same instance.
     */
    private List<pdf> reports = new ArrayList<>();
    private String option = "";
    private List<String> mylinks;
    private List<String> myList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.reports, container, false);

        // Created here so that onResume, which runs after onCreateView, can show it.
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Please wait...");
        reportslist = view.findViewById(R.id.productsmenu);
        // The adapter starts with no list, so the view stays empty until the first response
        // arrives.
        listAdapter = new ListAdapter();
        reportslist.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning to this fragment reloads the list from the server.
        servercallforpdf();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view)
    {

    }
    //-----------------------------------------------------------------
    private class ListAdapter extends BaseAdapter
    {

        /**
         * Initialized when the adapter is constructed in onCreateView, while the fragment is
         * attached and getContext() has a value.
         */
        private android.view.LayoutInflater inflater = LayoutInflater.from(getContext());

        public List<pdf> mList;


        public ListAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // mList is null until the first refreshAdapter call; returning 0 keeps the ListView
            // from calling getItem or getView before then.
            if(mList == null)
            {
                return 0;
            }
            else
            {
                return mList.size();
            }

        }

        @Override
        public Object getItem(int i)
        {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The row position doubles as the id, so ids do not stay with an entry across
            // refreshes.
            return i;
        }


        private class ViewHolder
        {
            private TextView reportssubmenu;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            reportsFragment.ListAdapter.ViewHolder viewHolder;

            // A recycled row already carries its ViewHolder as its tag, so the lookup by id runs
            // only for newly inflated rows.
            if (view == null) {
                view = inflater.inflate(R.layout.list_reports_sub_menu, null);
                viewHolder = new reportsFragment.ListAdapter.ViewHolder();

                viewHolder.reportssubmenu = view.findViewById(R.id.reportssubmenu);

                view.setTag(viewHolder);

            } else {
                viewHolder = (reportsFragment.ListAdapter.ViewHolder) view.getTag();
            }
            // Final so the click listener below captures this row's entry. The listener is
            // re-attached on every bind, so a recycled row opens its current entry, not the one it
            // showed before.
            final pdf pr = mList.get(i);
            viewHolder.reportssubmenu.setText(pr.items);

            option = pr.link;

            // Open the report link in an external viewer
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // If no installed app can handle the URI, startActivity throws, and the
                        // catch shows a toast instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pr.link));
                        startActivity(intent);

                    } catch (Exception e) {
                        Toast.makeText(getContext(), "File not found", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });




            return view;
        }

        public void refreshAdapter(List<pdf> mList)
        {
            // Keeps the caller's list object itself, so the fragment's reports list is what
            // the rows read from.
            this.mList = mList;
            notifyDataSetChanged();
        }

    }
    //----------------------------------------------------
    private void servercallforpdf()
    {
        try
        {
            dialog.show();
            // "1" is sent as the clcode form field. The callback runs later, so the lines after
            // enqueue run before any response.
            ObjectHolder.apiInterface.getPdfs("1").enqueue(new Callback<List<pdf>>()
            {
                @Override
                public void onResponse(Call<List<pdf>> call, Response<List<pdf>> response)
                {

                    Methods.getStringfromModel(response);

                    try
                    {
                        // Null when the response carries no parsed body, for example on a
                        // non-success HTTP status.
                        List<pdf> mlist = response.body();

                        reports.clear();
                        // With a null body the list is still emptied and the adapter notified, and
                        // isfirstTime is left unchanged.
                        if(mlist!=null)
                        {
                            if(mlist.size()>0)
                            {
                                reports.addAll(mlist);
                            }else
                            {
                                Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
                            }

                            // The server's order is reversed; a response of [A, B, C] is shown as
                            // C, B, A.
                            Collections.reverse(reports);
                            listAdapter.refreshAdapter(reports);
                            // This shared flag is set to true by MyFirebaseMessagingService on
                            // each incoming message; clearing it records that a load with a body
                            // has happened since.
                            ObjectHolder.isfirstTime = false;
                        }else
                        {
                            listAdapter.notifyDataSetChanged();
                        }
                        if(dialog!=null)
                        {
                            dialog.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<List<pdf>> call, Throwable t)
                {
                    // Runs on network or conversion errors. The toast uses the dialog's context,
                    // which was set in onCreateView.
                    call.cancel();
                    Toast.makeText(dialog.getContext(), "Please try after sometime!!!", Toast.LENGTH_SHORT).show();
                }
            });

            if(dialog.isShowing())
            {
                dialog.dismiss();
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e("error:", e.getMessage());
        }
    }
}
