/*
 * Shows one course's lessons as a vertical timeline and routes taps to the matching lesson screen.
 * On first creation it reads the course and category ids from its arguments and fetches the course
 * with getLessons, whose callback stores courseItem and calls showListView. showListView sorts the
 * lessons, builds the adapter and adds a footer for sharing a story. Tapping an available lesson
 * either opens its single content item directly or pushes a detail screen onto the
 * ChildStackFragment stack. EventBus is registered in onCreateView and unregistered in onDestroy,
 * and onResume/onPause flip the static visibility flag and broadcast it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Lessons;
import com.lanrarex.breakingbadhabits.api.Media;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.ShareYourStoryDialog;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.VideoPreviewActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TimelineFragment extends ChildStackFragment {

	public static final String TAG = "TimelineFragment";
	/**
	 * Course id sent as the second argument of getLessons and put into every pushed bundle; it
	 * falls back to 7 when there are no arguments.
	 */
	int id;
	int habitCateogryId;
	Lessons[] lessonArray;
	/**
	 * Static, so it is shared by all instances and the most recently created one wins. It is
	 * written only when arguments are read, and it is read 150 ms after onResume by setToolbar's
	 * delayed title runnable.
	 */
	static String title = "";

	@BindView(R.id.timelineLayout)
	RelativeLayout timelineLayout;

	@BindView(R.id.lessons_list)
	ListView courseListView;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.timeline_progressbar)
	ProgressBar progressBar;

	@BindView(R.id.course_desc)
	LatoRegularTextView courseDesc;

	@BindView(R.id.course_name)
	LatoRegularTextView courseName;

	LessonAdapter adapter;
	Course courseItem;
	public final static String COURSE_ITEM_EXTRA = "course_item_extra";

	/**
	 * Replaced by the course's own list in showListView. Because the adapter array is copied from
	 * this same sorted list, a click position indexes this list correctly.
	 */
	List<Lessons> lessonsList = new ArrayList<>();

	/**
	 * True between onResume and onPause of any instance, since the field is static.
	 */
	public static boolean isTimeLineShown = false;
	public static final String SHOW_COURSE_BROADCAST = "show_course_broadcast";
	public static final String UNSUBSCRIBE_COURSE_BROADCAST = "unsubscribe_course";
	public static final String SHOW_COURSE_BOOLEAN = "show_course_boolean";
	public static final String IS_FROM_DASHBOARD_EXTRA = "is_from_dashboard_extra";

	boolean isFromDashBoard = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_timeline, container, false);
		ButterKnife.bind(this, view);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		timelineLayout.setBackgroundResource(Utilities.getHabitBackground());

		// A course already held by this instance means the lessons can be rebuilt from memory when
		// the view is recreated, without a new request.
		if (courseItem != null) {
			Log.i(TAG, "on timeline course is not null");
			showListView();
		} else {
			Bundle bundle = getArguments();
			if (bundle != null) {
				Log.i(TAG, "on timeline bundle is not null");
				// Defaults to 1 when the key is absent, while habit_category_id below defaults to
				// 0.
				id = bundle.getInt("course_id", 1);
				title = bundle.getString("course_title");
				habitCateogryId = bundle.getInt("habit_category_id");
				// A course passed in arguments is only interim: getLessons still runs below and
				// its success callback replaces it.
				courseItem = (Course) bundle.getSerializable(COURSE_ITEM_EXTRA);
			} else {
				Log.i(TAG, "bundle is null");
				// Fallback ids used when the fragment was created without arguments.
				id = 7;
				habitCateogryId = 9;
			}

			getLessons(habitCateogryId, id);
		}

		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Log.i(TAG, "position" + position);
				// Footer rows are added as non-selectable, so position always falls inside
				// lessonsList.
				Lessons lesson = lessonsList.get(position);
				if (lesson != null) {
					// Taps on locked lessons do nothing.
					if (lesson.getIsAvailable()) {
						// A lesson holding exactly one item of any kind opens that item directly.
						// For example, one video and nothing else gives a count of 1 and goes to
						// openVideo. One audio plus one video gives 2, and an empty lesson gives
						// 0; both go to LessonDetailFragment.
						if (checkIfLessonHasOnlyOneItem(lesson) == 1) {
							if (lesson.getAudios() != null && lesson.getAudios().size() == 1) {
								openAudio(lesson);
							} else if (lesson.getVideos() != null && lesson.getVideos().size() == 1) {
								openVideo(lesson);
							} else if (lesson.getHabitQuestionsList() != null && lesson.getHabitQuestionsList().size() == 1) {
								openQuestion(lesson);
							} else if (lesson.getHabitsTasksList() != null && lesson.getHabitsTasksList().size() == 1) {
								openTask(lesson);
							}
						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("course_id", id);
							bundle.putString("course_title", courseItem.getName());
							bundle.putInt("habit_category_id", habitCateogryId);
							bundle.putInt("lesson_id", lessonsList.get(position).getId());
							bundle.putSerializable("lesson_extra", lessonsList.get(position));

							push(new LessonDetailFragment(), bundle);
						}
					}
				}
			}
		});

		return view;
	}

	/**
	 * Adds up the sizes of the four content lists, counting a null list as zero, so the caller can
	 * tell whether exactly one item exists.
	 */
	int checkIfLessonHasOnlyOneItem(Lessons lessons) {
		int count = 0;
		if (lessons.getAudios() != null) count += lessons.getAudios().size();
		if (lessons.getVideos() != null) count += lessons.getVideos().size();
		if (lessons.getHabitQuestionsList() != null)
			count += lessons.getHabitQuestionsList().size();
		if (lessons.getHabitsTasksList() != null) count += lessons.getHabitsTasksList().size();
		return count;
	}

	/**
	 * MAIN thread mode lets the toolbar be changed here. The isAdded guard covers events that
	 * arrive after detach but before onDestroy unregisters this fragment.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent batteryLifeChangedEvent) {
		if (!isAdded()) return;
		Log.i(TAG, "on battery event");
		Utilities.setRemoteState(batteryLifeChangedEvent, toolbar, getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreateView, which can run more than once per
		// instance while onDestroy runs once.
		EventBus.getDefault().unregister(this);
	}

	void openTask(Lessons lessons) {
		HabitTasks task = lessons.getHabitsTasksList().get(0);
		// A "url" task opens its content in an external viewer and is reported complete right
		// away. Every other task type, including a null type, goes to TasksFragment.
		if (task.getTaskType() != null && task.getTaskType().equals("url")) {
			Utilities.ChangeUpdateFlags();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.getTaskContent())));
			markTaskComplete(task.getId(), lessons);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("course_id", id);
			bundle.putInt("habit_category_id", habitCateogryId);
			bundle.putInt("task_id", task.getId());
			bundle.putString("task_content", task.getTaskContent());
			bundle.putBoolean("task_completed", task.getIsCompleted());
			bundle.putSerializable("lesson_extra", lessons);
			push(new TasksFragment(), bundle);
		}

	}

	void openQuestion(Lessons lessons) {
		Bundle bundle = new Bundle();
		bundle.putInt("course_id", id);
		bundle.putInt("habit_category_id", habitCateogryId);
		bundle.putInt("lesson_id", lessons.getId());
		// Only reached when the question list has exactly one entry, so index 0 is that question.
		bundle.putInt("question_id", lessons.getHabitQuestionsList().get(0).getId());
		bundle.putSerializable("lesson_extra", lessons);
		push(new QuestionsFragment(), bundle);
	}

	void openVideo(Lessons lessons) {
		Bundle bundle = new Bundle();
		bundle.putString("lesson_title", lessons.getName());
		bundle.putString("lesson_url", lessons.getVideos().get(0).getSource());
		bundle.putInt("video_id", lessons.getVideos().get(0).getId());
		bundle.putSerializable("lesson_extra", lessons);
		push(new VideoPlayFragment(), bundle);
	}

	void openAudio(Lessons lessons) {
		Bundle bundle = new Bundle();
		bundle.putString("lesson_title", lessons.getName());
		// courseItem is non-null here, because the list can only be tapped after showListView has
		// run with a course.
		bundle.putString("course_title", courseItem.getName());
		bundle.putString("lesson_url", lessons.getAudios().get(0).getSource());
		bundle.putInt("audio_id", lessons.getAudios().get(0).getId());
		bundle.putBoolean("is_from_dashboard", false);

		bundle.putSerializable("lesson_extra", lessons);

		push(new PlayAudioFragment(), bundle);
	}

	@OnClick(R.id.addCourse)
	public void addCourse() {
		Toast.makeText(getActivity(), "New courses are coming soon!", Toast.LENGTH_SHORT).show();
	}



	/**
	 * The first parameter is the habit category id and the second is the course id; callers pass
	 * them in that order, and both are sent as strings. The progress bar stays visible until
	 * either callback runs.
	 */
	private void getLessons(int id, int id2) {
		progressBar.setVisibility(View.VISIBLE);
		ApiFactory.getInstance().getTimeLineForACourse(String.valueOf(id), String.valueOf(id2), new Callback<Course>() {
			@Override
			public void success(Course course, Response response) {
				// The response can arrive after the fragment is detached; the guard keeps it from
				// touching views or getActivity().
				if (!isAdded()) return;
				Log.i(TAG, "success   " + course.getName());
				courseItem = course;
				progressBar.setVisibility(View.INVISIBLE);
				showListView();
			}

			@Override
			public void failure(RetrofitError error) {
				if (!isAdded()) return;
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showListView() {
		Log.d(TAG, "Showing list view...");
		if (!isAdded()) return;

		// The sort below works in place, so it reorders the course object's own list as well.
		lessonsList = courseItem.getLessonsList();
		if (null != lessonsList) {
			Collections.sort(lessonsList, new Comparator<Lessons>() {
				public int compare(Lessons lesson1, Lessons lesson2) {
					// Sorts by ascending position: positions 3, 1, 2 come out as 1, 2, 3.
					return lesson1.getPosition() - lesson2.getPosition();
				}
			});

			courseDesc.setText(courseItem.getDescription());
			courseName.setText(courseItem.getName());

			// The adapter gets an array copy of the sorted list, so it keeps this order even if
			// lessonsList is later reassigned.
			lessonArray = new Lessons[lessonsList.size()];
			lessonsList.toArray(lessonArray);

			adapter = new LessonAdapter(getActivity(), R.layout.lessons_list_item, lessonArray);
			courseListView.setAdapter(adapter);

			// showListView runs again whenever lessons are refetched in onResume, and this check
			// keeps the footer from being added twice.
			if (courseListView.getFooterViewsCount() == 0) {
				RelativeLayout footer = (RelativeLayout) getActivity().getLayoutInflater()
						.inflate(R.layout.course_list_footer, null);
				// Passing false makes the footer non-selectable, which keeps item clicks inside
				// the lesson range.
				courseListView.addFooterView(footer, null, false);
				((LatoRegularButton) footer.findViewById(R.id.shareYourStory)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is built with the course id and name current at the time of
						// the click.
						ShareYourStoryDialog dialog = new ShareYourStoryDialog(getActivity(), id,
								courseItem.getName());
						dialog.setUploadListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setType("video/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								// The request code must match the check in onActivityResult.
								startActivityForResult(Intent.createChooser(intent, "Select Video"),
										VideoTestimonialFragment.REQUEST_TAKE_GALLERY_VIDEO);
							}
						});
						// The dialog's upload action opens a video picker whose result returns to
						// onActivityResult below.
						dialog.create();
					}
				});
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "in on activity result");

		// Only a successful pick with the gallery request code is handled; data is dereferenced
		// without a null check.
		if (resultCode == Activity.RESULT_OK && (requestCode == VideoTestimonialFragment.REQUEST_TAKE_GALLERY_VIDEO)) {
			String selectedPath = VideoTestimonialFragment.generatePath(data.getData(), getActivity());
			Log.i(TAG, " selected path " + selectedPath);
			// When no file path can be resolved from the picked URI, nothing happens.
			if (selectedPath != null) {
				TestimonialModel model = new TestimonialModel();
				model.setName(courseItem.getName());
				model.setIcon("");
				model.setTestimoniableId(id);
				model.setTestimoniableType("Course");
				// A course testimonial is sent with an empty question list and the current course
				// id as its target.
				model.setTestimonialQuestions(new ArrayList<>());
				Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
				intent.putExtra("testimonial", model);
				intent.putExtra("file", selectedPath);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isTimeLineShown = true;
		setToolbar();

		// Refetches whenever the global update flag is set. The flag is not cleared here, so every
		// resume refetches while it stays true.
		if (Constants.shouldUpdateHabitsTimeline) {
			getLessons(habitCateogryId, id);
		}

		// Paired with onPause: resume sends true and pause sends false. Both are skipped once the
		// home layout has been dismissed for good.
		if (!Utilities.getIsHomeLayoutDismissedForver(getActivity())) {
			Intent intent = new Intent(SHOW_COURSE_BROADCAST);
			intent.putExtra(SHOW_COURSE_BOOLEAN, true);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
	}

	private void setToolbar() {
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));

		// The title is set 150 ms later on the main looper. The isAdded guard prevents touching
		// the toolbar if the fragment has been removed by then.
		final Handler h = new Handler(Looper.getMainLooper());
		h.postDelayed(new Runnable() {
			@Override
			public void run() {     // setting the title here
				if (!isAdded()) return;
				toolbar.setTitle(title);
			}
		}, 150);

		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop();
			}
		});

		// Clearing first keeps repeated resumes from stacking duplicate menu items.
		toolbar.getMenu().clear();
		toolbar.inflateMenu(R.menu.menu_remote);

		// Seeds the remote icon with the last stored battery level and the current connection
		// state, until a BatteryLifeChangedEvent arrives.
		Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_chat:
						UtilitiesV3.openReAmazeChat(requireActivity());
						break;
					case R.id.action_remote:
						((FragmentHostInterface) getActivity()).showHideRemote();
						break;
					case R.id.action_help:
						Utilities.openHelp(getActivity());
						break;
				}
				// Every menu item, known or not, is reported as handled.
				return true;
			}
		});
	}

	public void showLogoutDialog() {

		// Confirming clears the stored profile, device and sign-in data, asks the service to
		// unpair, empties log_table, and replaces the activity with SignInActivity.
		new AlertDialog.Builder(getActivity())
				.setTitle("Logout")
				.setMessage("Are you sure you want to logout?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Utilities.removeProfile(getActivity());
						Utilities.removeIsUserNew(getActivity());
						Utilities.removeShockClockUpgradeValue(getActivity());
						// The serial number is read here, before removeDeviceFromPrefs runs on the
						// next line.
						BluetoothLeService.sendUserData(getActivity(),
								Utilities.getSerialNumber(getActivity()), false, true);
						Utilities.removeDeviceFromPrefs(getActivity());
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						SharedPreferences.Editor edit = prefs.edit();
						edit.remove("device_address_backup");
						// commit writes synchronously, so the backup address is gone before the
						// unpair request and the activity switch.
						edit.commit();

						ServiceCallbackRegistrar.getInstance().requestUnpair(false);
						Utilities.clearSignInDetails(getActivity());
						DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("log_table");

						Intent i = new Intent(getActivity(),
								SignInActivity.class);
						startActivity(i);
						getActivity().finish();
					}
				})
				.setNegativeButton(android.R.string.no, null).show();

	}

	/**
	 * Shows progress while the task-complete request runs. The lesson is reported complete only
	 * when the response's success flag is true. Failures and a false flag both show the same error
	 * toast.
	 */
	private void markTaskComplete(int taskId, final Lessons lessons) {
		progressBar.setVisibility(View.VISIBLE);
		AccessTokenParam param = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
		ApiFactory.getInstance().completeTask(param, String.valueOf(taskId), new Callback<ForgetPasswordResult>() {
			@Override
			public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
				if (!isAdded()) return;
				progressBar.setVisibility(View.INVISIBLE);
				if (forgetPasswordResult.getSuccess()) {
					Toast.makeText(getActivity(), "Task is marked completed!", Toast.LENGTH_SHORT).show();
					markLessonComplete(lessons);
				} else {
					Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (!isAdded()) return;
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
			}
		});
	}



	/**
	 * Sends the lesson-complete request without a progress indicator. Neither callback changes any
	 * state or view, so the timeline is not refreshed from here.
	 */
	private void markLessonComplete(Lessons lessons) {
		AccessTokenParam param = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

		ApiFactory.getInstance().markLessonComplete(param, String.valueOf(lessons.getId()), new Callback<ForgetPasswordResult>() {
			@Override
			public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}


	/**
	 * Binds each lesson to a timeline row with connector lines, a status icon and an icon image
	 * loaded through ImageLoader.
	 */
	public class LessonAdapter extends ArrayAdapter<Lessons> {
		int layoutResourceId;
		Context mContext;
		Lessons data[] = null;
		public ImageLoader imageLoader;
		/**
		 * Holds the most recent row bound at position 0, which getFirstElement returns.
		 */
		View firstElement;

		public LessonAdapter(Context context, int layoutResourceId,
		                     Lessons[] data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.mContext = context;
			this.data = data;
			imageLoader = new ImageLoader(context, R.drawable.placeholder_icon);
			firstElement = null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;
			// Reuses a recycled row when the list offers one; otherwise it inflates a new row
			// without attaching it.
			if (convertView == null) {
				row = LayoutInflater.from(parent.getContext())
						.inflate(layoutResourceId, parent, false);
			} else {
				row = convertView;
			}

			Lessons Lesson = data[position];

			LatoRegularTextView title = (LatoRegularTextView) row.findViewById(R.id.lesson_title);
			LatoRegularTextView description = (LatoRegularTextView) row.findViewById(R.id.lessons_detail_text);
			ImageView icon = (ImageView) row.findViewById(R.id.lesson_status_icon);
			RelativeLayout lessonBack = (RelativeLayout) row.findViewById(R.id.lesson);
			ImageView topView = (ImageView) row.findViewById(R.id.above_line);
			ImageView bottomView = (ImageView) row.findViewById(R.id.below_line);
			ImageView mainIcon = (ImageView) row.findViewById(R.id.lesson_icon);

			// The icon view is optional in the row layout, so the image is loaded only when it
			// exists.
			if (mainIcon != null) {
				imageLoader.DisplayImage(Lesson.getIcon(), mainIcon);
			}

			// The first row hides its upper line and the last hides its lower line. For a single
			// lesson (length 1) the first branch wins, so its lower line stays visible.
			if (position == 0) {
				topView.setVisibility(View.INVISIBLE);
				bottomView.setVisibility(View.VISIBLE);
			} else if (position == data.length - 1) {
				bottomView.setVisibility(View.INVISIBLE);
				topView.setVisibility(View.VISIBLE);
			} else {
				bottomView.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
			}

			// Locked lessons are dimmed to half opacity with a lock icon. Available ones are fully
			// opaque and show a checkmark if completed or a play icon otherwise.
			if (!Lesson.getIsAvailable()) {
				icon.setBackgroundResource(R.drawable.lock_lesson);
				lessonBack.setAlpha(0.5f);
			} else if (Lesson.getIsAvailable() && Lesson.getIsCompleted()) {
				lessonBack.setAlpha(1.0f);
				icon.setBackgroundResource(R.drawable.checkmark_lesson);
			} else if (Lesson.getIsAvailable() && !Lesson.getIsCompleted()) {
				lessonBack.setAlpha(1.0f);
				icon.setBackgroundResource(R.drawable.play_lesson);
			}

			title.setText(Lesson.getName());
			description.setText(Lesson.getText());

			// Once the first row has been laid out at a window y above 0, the host is asked to
			// advance the tour step "dashboard_click_day" with that row, and the listener then
			// removes itself.
			if (position == 0) {
				row.setId(R.id.first_timeline_element);
				firstElement = row;
				firstElement.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					public void onLayoutChange(
							View v,
							int left,
							int top,
							int right,
							int bottom,
							int oldLeft,
							int oldTop,
							int oldRight,
							int oldBottom) {
						int[] location = new int[2];
						v.getLocationInWindow(location);
						int x = location[0];
						int y = location[1];
						if (y > 0) {
							((FragmentHostInterface) getActivity()).advanceTourIf("dashboard_click_day", v);
							v.removeOnLayoutChangeListener(this);
						}
					}
				});
			}
			return row;
		}

		public View getFirstElement() {
			return firstElement;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the static flag set in onResume and broadcasts false to match the earlier true.
		isTimeLineShown = false;
		if (!Utilities.getIsHomeLayoutDismissedForver(getActivity())) {
			Intent intent = new Intent(SHOW_COURSE_BROADCAST);
			intent.putExtra(SHOW_COURSE_BOOLEAN, false);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}


	}



}
