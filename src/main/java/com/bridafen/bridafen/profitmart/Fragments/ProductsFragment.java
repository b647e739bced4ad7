/*
 * Provides the Products page as a fragment whose view is only the inflated products_screen layout,
 * with nothing bound to it.
 */
package com.bridafen.bridafen.profitmart.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridafen.bridafen.profitmart.R;

/**
 * "Products" screen: a static page.
 */
public class ProductsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; container only supplies
        // the layout parameters.
        return inflater.inflate(R.layout.products_screen, container, false);
    }
}
