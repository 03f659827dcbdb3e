// Stand-in for CountryCodePicker (com.github.joielechong:countrycodepicker, served only from JitPack, not from Maven
// Central). A RelativeLayout showing the selected country's calling code; it starts at the country of the device's
// locale (or the United States when the locale names none) and a tap offers every region the platform's phone-number
// data knows. Calling codes come from that data (com.android.i18n.phonenumbers, part of the platform).
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CountryCodePicker extends RelativeLayout {

    private final TextView selectedView;
    private String selectedRegion;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedView = new TextView(context);
        addView(selectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        String region = Locale.getDefault().getCountry();
        select(PhoneNumberUtil.getInstance().getCountryCodeForRegion(region) == 0 ? "US" : region);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(selectedRegion);
    }

    private void select(String region) {
        selectedRegion = region;
        selectedView.setText(new Locale("", region).getDisplayCountry() + " " + getSelectedCountryCodeWithPlus());
    }

    private void showChoices() {
        final List<String> regions = new ArrayList<>(new TreeSet<>(PhoneNumberUtil.getInstance().getSupportedRegions()));
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new Locale("", regions.get(i)).getDisplayCountry() + " +"
                    + PhoneNumberUtil.getInstance().getCountryCodeForRegion(regions.get(i));
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(regions.get(which));
            }
        }).show();
    }
}
