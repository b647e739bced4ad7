/*
 * Adapts a list of strings for a spinner, using separate layouts for the closed item and for the
 * dropdown rows. Each view shows the string at its position in the layout's name TextView. Every
 * call inflates a fresh view; convertView is overwritten, never reused.
 */
package com.bridafen.bridafen.profitmart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomArrayAdapter_new extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Kept so the two view builders read the same list that was handed to the superclass.
     */
    private final List<String> items;

    public CustomArrayAdapter_new(final Context context, @NonNull final List items) {
        super(context, 0, items);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.items = items;
    }

    @Override
    public View getDropDownView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        // The dropdown rows use list_span_spinner_dropdown_new, while getView uses the item
        // layout, so the open and closed spinner can be styled differently.
        return createDropdownView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createDropdownView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        // The passed convertView is replaced by a new inflation, so each row costs one inflate
        // call. This keeps the view's contents free of any earlier position.
        convertView = mInflater.inflate(R.layout.list_span_spinner_dropdown_new, parent, false);
        final TextView textView = convertView.findViewById(R.id.name);
        textView.setText(items.get(position));
        return convertView;
    }

    private View createItemView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        convertView = mInflater.inflate(R.layout.list_span_spinner_item_new, parent, false);
        final TextView textView = convertView.findViewById(R.id.name);
        textView.setText(items.get(position));
        return convertView;
    }
}
