/*
 * Lets the user pick one of three fixed bet amounts in a grid and move to the next pager step.
 * onCreateView reads an optional Challenge from the arguments, rebuilds betList and binds it to a
 * ModuleGridAdapter, which draws each amount in its selected or unselected style. Tapping a cell
 * stores that BetModel in the static betModel, marks only that entry as selected and shows the
 * next button. Next posts ChangePagerEventGratitude(2) on the default EventBus, and the help
 * control opens HowGratitudeCommitWorksDialog.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GratitudeBetFragment extends Fragment {

    @BindView(R.id.gridView1)
    GridView gridView;

    ModuleGridAdapter adapter;

    List<BetModel> betList = new ArrayList<>();
    @BindView(R.id.next)
    LatoHeavyButton nextBtn;
    /**
     * Static, so the last tapped entry outlives this fragment instance and can be read without a
     * reference to it; it keeps its value across fragment instances.
     */
    public static BetModel betModel;

    /**
     * Left null when the fragment has no arguments; otherwise taken from the "obj" serializable.
     */
    Challenge challenge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gratitude_bet_fragment, container, false);
        ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            challenge = (Challenge) bundle.getSerializable("obj");
        }

        // Cleared first because onCreateView runs again whenever the view is recreated, and the
        // list would otherwise collect duplicate entries. The amounts 1000, 5000 and 10000 sit at
        // positions 0, 1 and 2.
        betList.clear();
        betList.add(new BetModel(1000, "I'll try it out", false));
        betList.add(new BetModel(5000, "Count me in", false));
        betList.add(new BetModel(10000, "Bring it on!" , false));
        adapter = new ModuleGridAdapter(getActivity(), betList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The position indexes betList directly because the adapter is backed by this same
                // list.
                betModel = betList.get(position);
                makeSelected(position);
                checkAndShowNextBtn();
            }
        });


        return rootView;
    }

    @OnClick(R.id.introHelp)
    void openHelp()
    {
        new HowGratitudeCommitWorksDialog(getActivity()).create();
    }
    @OnClick(R.id.next)
    void goNext()
    {
        EventBus.getDefault().post(new ChangePagerEventGratitude(2));
    }
    /**
     * For in = 1, entries 0 and 2 become unselected and entry 1 becomes selected. The adapter is
     * then told to redraw, so the new highlight appears.
     */
    void makeSelected(int in)
    {
        for(int i=0; i<betList.size();i++)
        {
            if(i==in)
            {
                betList.get(in).setSelected(true);
            }
            else
            {
                betList.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Shows the next button when any entry is selected and hides it otherwise; the scan stops at
     * the first selected entry.
     */
    void checkAndShowNextBtn()
    {
        boolean flag = false;
        for(int i=0; i<betList.size();i++)
        {
            if(betList.get(i).getIsSelected()) {
                flag = true;
                break;
            }
        }
        if(flag)
            nextBtn.setVisibility(View.VISIBLE);
        else
            nextBtn.setVisibility(View.GONE);
    }

    /**
     * Holds the same list reference as betList, so selection changes made by makeSelected show up
     * after notifyDataSetChanged.
     */
    public class ModuleGridAdapter extends BaseAdapter {
        private Context context;
        private final List<BetModel> data;

        public ModuleGridAdapter(Context context,
                                 List<BetModel> data) {
            this.context = context;
            this.data = data;

        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * A cell view is inflated only when no recycled one is given. The text and both
         * backgrounds are always reset, because a recycled cell can still carry another entry's
         * selected style.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                new View(context);
                convertView = inflater.inflate(R.layout.bet_amount_grid_item, null);
            }
            BetModel betData = data.get(position);
            LatoLightTextView volts = (LatoLightTextView) convertView.findViewById(R.id.volts);
            ImageView voltIcon = (ImageView) convertView.findViewById(R.id.voltIcon);
            RelativeLayout main = (RelativeLayout) convertView.findViewById(R.id.main);


            volts.setText(Utilities.withSuffix(betData.getVolts(), false, false));
            if(betData.getIsSelected()) {
                main.setBackgroundResource(R.drawable.yellow_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_white);
            }
            else {
                main.setBackgroundResource(R.drawable.border_white_5_rounded);
                voltIcon.setBackgroundResource(R.drawable.tiny_volt_icon);
            }
            return convertView;
            }


    }
    /**
     * Holds one amount, its label and its selected flag; the grid draws only the amount and the
     * flag, not the label.
     */
    public static class BetModel {
        private boolean isSelected;
        private String text;
        private int volts;

        public BetModel() {}
        public BetModel(int volts, String text, boolean isSelected)
        {
            this.isSelected = isSelected;
            this.text = text;
            this.volts = volts;
        }
        public int getVolts() {
            return volts;
        }

        public String getText() {
            return text;
        }

        public boolean getIsSelected() { return isSelected; }

        public void setSelected(boolean selected) { isSelected = selected; }

        public void setText(String text) {
            this.text = text;
        }

        public void setVolts(int volts) {
            this.volts = volts;
        }
    }
}
