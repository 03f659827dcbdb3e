/*
 * Shows the user's achievements in a grid. onCreateView binds the views, installs a tap handler
 * and starts getRewards, whose callback replaces achievementList and builds a new
 * ModuleGridAdapter over it. Achieved entries are drawn at full opacity with a white border, and
 * locked ones are faded with a lock icon and a grey border. Tapping a locked entry opens a dialog
 * titled "Unlock" plus the achievement name, showing its full description; tapping an achieved one
 * does nothing.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Achievement;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.AchievementResponse;
import com.lanrarex.breakingbadhabits.ui.MessageDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeRewardsFragment extends Fragment{

	@BindView(R.id.gridView1)
	GridView gridView;
	ModuleGridAdapter gridAdapter;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	/**
	 * Starts empty and is replaced, not filled, when the achievements arrive; the same list object
	 * is then handed to the adapter.
	 */
	List<Achievement> achievementList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gratitude_rewards_fragment, container, false);
		ButterKnife.bind(this, view);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, final int position, long id) {
				// Reads achievementList directly rather than through the adapter's getItem.
				// Positions match because setRewardsInGrid passes this very list to the adapter.
				if(!achievementList.get(position).getIsAchieved()){
					final MessageDialog m = new MessageDialog(getActivity());
					m.setValues(""+"Unlock "+achievementList.get(position).getName(), achievementList.get(position).getFullDescription());
					m.setSubmitButton(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							m.dismiss();
						}
					});
					m.create();
				}


			}
		});
		getRewards();
		return view;
	}

	void getRewards(){
		progressBar.setVisibility(View.VISIBLE);
		ApiFactory.getInstance().getAchievements(Utilities.getAuthToken(getActivity()), new Callback<AchievementResponse>() {
			@Override
			public void success(AchievementResponse achievementResponse, Response response) {
				progressBar.setVisibility(View.GONE);
				// A null body or a failed call leaves the grid without an adapter; the progress
				// bar is hidden either way.
				if(achievementResponse!=null){
					achievementList = achievementResponse.getAchievements();
					setRewardsInGrid();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	void setRewardsInGrid(){
		gridAdapter = new ModuleGridAdapter(getActivity(),achievementList);
		gridView.setAdapter(gridAdapter);
	}

	public class ModuleGridAdapter extends BaseAdapter {

		private Context context;

		/**
		 * Same list object as the fragment's achievementList at the time the adapter was built,
		 * not a copy.
		 */
		private final List<Achievement> data;

		public ModuleGridAdapter(Context context, List<Achievement> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Recycled item views skip inflation. Every child view is still refreshed below, so no
			// state from the previous item carries over.
			if (convertView == null) {

				new View(this.context);
				convertView = inflater.inflate(R.layout.achievement_grid_item, null);
			}


			Achievement tempObj = data.get(position);

			ImageView img = (ImageView) convertView.findViewById(R.id.image);
			LatoRegularTextView nameTV = (LatoRegularTextView) convertView.findViewById(R.id.name);
			LatoLightTextView volts = (LatoLightTextView)convertView.findViewById(R.id.volts);
			ImageView lockImg = (ImageView)convertView.findViewById(R.id.lockIcon);
			RelativeLayout itemMainLayout = (RelativeLayout)convertView.findViewById(R.id.main);
			RelativeLayout background = (RelativeLayout)convertView.findViewById(R.id.backgroundLayout);

			String voltsString = ""+tempObj.getVolts();
			// Positive values get a plus sign: 50 shows as "+50", while 0 stays "0" and -10 stays
			// "-10".
			voltsString = tempObj.getVolts()>0?"+"+tempObj.getVolts():voltsString;
			volts.setText(voltsString);

			if (tempObj.getIsAchieved()) {
				lockImg.setVisibility(View.GONE);
				itemMainLayout.setAlpha(1f);
				background.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_white_5_rounded));
			}else {
				lockImg.setVisibility(View.VISIBLE);
				itemMainLayout.setAlpha(0.2f);
				background.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_grey_5_rounded));
			}

			// Picasso loads the icon asynchronously into the image view.
			Picasso.with(context).load(tempObj.getIconUrl()).into(img);
			nameTV.setText(""+tempObj.getName());

			return convertView;
		}


		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the click handler goes from position into
			// achievementList instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

}
