/*
 * Shows the home layout and opens the About screen when the logo image in that layout is tapped.
 */
package com.dravitor.ozdemir.sesleri;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Anasayfa extends Fragment {
    /**
     * Root view inflated in onCreateView, kept in a field and returned to the host as this
     * fragment's UI.
     */
    View v;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }@Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         v= inflater.inflate(R.layout.anasayfa, container, false);
        ImageView img=v.findViewById(R.id.logo);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent uses the hosting activity as its context, so the About screen opens
                // on top of it.
                Intent intent=new Intent(getActivity(),About.class);
                startActivity(intent);
            }
        });


        return v;
    }



}
