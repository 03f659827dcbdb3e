/*
 * Shows a full-screen dialog that lists home-screen modules; tapping a row toggles whether that
 * module is added to the home screen. The list comes from Utilities.getHomeModuleList, each toggle
 * writes the whole list back with saveHomeModuleList, and ModuleAdapter redraws the rows from the
 * same list object. isModuleDisabled gates both the tap and each row's dimming, and a disabled
 * module opens an upgrade prompt instead of toggling. Closing through the back arrow or by
 * cancelling posts a ModuleChangeEvent on the default EventBus so subscribers can reload the
 * modules.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.HomeModule;
import com.lanrarex.breakingbadhabits.model.event.ModuleChangeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeModulesDialog {
    /**
     * Null until create runs; each call to create replaces it.
     */
    Dialog dialog;
    private Activity context;

    /**
     * Returns this so calls can be chained; before create has run there is no dialog, so it only
     * logs.
     */
    public HomeModulesDialog dismissDiaalog() {
        if(dialog != null) {
            dialog.dismiss();
        } else {
            Log.i("Progress", "dialog is null");
        }
        return this;
    }

    public HomeModulesDialog(Activity context) {
        this.context = context;

    }

    public static final String TAG = "ModuleDialog";

    public Dialog create() {
        // The translucent no-title theme lets the dialog's layout cover the whole window.
        dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.home_module_dialog);

        final ListView listview = (ListView) dialog.findViewById(R.id.listView);
        LinearLayout backArrow= (LinearLayout) dialog.findViewById(R.id.back_arrow);

        // The adapter and the click handler share this one list instance, so toggling an element
        // here changes what the adapter draws after notifyDataSetChanged.
        final List<HomeModule> moduleList = Utilities.getHomeModuleList(context);
        final ModuleAdapter adapter = new ModuleAdapter(context,R.layout.home_module_list_item, moduleList);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                HomeModule selectedModule = moduleList.get(position);

                // The confirmation text uses the state before the toggle, so a module that was
                // added shows "Removed".
                if(isModuleDisabled(context,selectedModule.getType()) == false) {
                    if(selectedModule.getIsAdded()) {
                        Utilities.showSuccessDialog(context, "Removed");
                    } else {
                        Utilities.showSuccessDialog(context, "Added");
                    }
                    Log.i(TAG , "going to add/delete "+selectedModule.getTitle() + " with added value " + !selectedModule.getIsAdded());
                    // selectedModule is the same object as moduleList.get(position), so this flips
                    // its flag; the full list is then saved and the rows redrawn.
                    moduleList.get(position).setIsAdded(!selectedModule.getIsAdded());
                    Utilities.saveHomeModuleList(context, moduleList);
                    adapter.notifyDataSetChanged();
                } else {
                    // In this prompt the positive button is labelled "Cancel" and only closes the
                    // alert, while the negative "Discover" button opens UpgradeInfoActivity.
                    new AlertDialog.Builder(context)
                            .setTitle("Lanrarex")
                            .setMessage(R.string.get_features_with_full_lanrarex)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("Discover", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(context, UpgradeInfoActivity.class);
                                    context.startActivity(intent);
                                }
                            }).show();
                }
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismissing; the cancel listener below does the same
                // when the dialog is cancelled, for example by the back key, so subscribers hear
                // of every close.
                EventBus.getDefault().post(new ModuleChangeEvent());
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The parameter shadows the field here; it is the dialog being cancelled.
                EventBus.getDefault().post(new ModuleChangeEvent());
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * COURSE and HABIT are never disabled. For other types this returns true only when
     * getIsEverAnyLanrarexConnected is false; every other path returns false.
     */
    public static boolean isModuleDisabled(Context context, HomeModule.ModuleTypes type)
    {
        if(type == HomeModule.ModuleTypes.COURSE || type == HomeModule.ModuleTypes.HABIT)
            return false;
        if(Utilities.getIsEverAnyLanrarexConnected(context) == false) {
            Log.i(TAG, "is ever any lanrarex is connected is false");
            return true;
        } else if(ServiceCallbackRegistrar.getInstance().isConnected()) {
            if(ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getShockClock())
                return false;
        } else {
            //it's not connected so check if it ever connected or not.
            if(Utilities.getIsEverLanrarexConnected(context)) {
               return false;
            }
        }
        return false;

    }
    /**
     * Row adapter over the module list. Each row shows a title, a description, an image and an
     * add/added label, and Lanrarex-dependent modules are dimmed when isModuleDisabled reports
     * them disabled.
     */
    public class ModuleAdapter extends ArrayAdapter<HomeModule> {
        Context mContext;
        int layoutResourceId;
        List<HomeModule> data = null;

        View firstElement = null;

        public ModuleAdapter(Context mContext, int layoutResourceId, List<HomeModule> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            this.firstElement = null;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list passes one and inflates the item layout only for
            // new rows, so everything set below overwrites the recycled row's old content.
            View row = convertView;
            if(row == null) {
                row = LayoutInflater.from(parent.getContext())
                        .inflate(layoutResourceId, parent, false);


            }
            final HomeModule module = data.get(position);

            LatoBoldTextView title = (LatoBoldTextView) row.findViewById(R.id.title);
            LatoRegularTextView desc = (LatoRegularTextView) row.findViewById(R.id.desc);
            ImageView img = (ImageView) row.findViewById(R.id.img);
            LatoRegularTextView addedText = (LatoRegularTextView) row.findViewById(R.id.addedText);
            ImageView band = (ImageView) row.findViewById(R.id.band);
            title.setText(module.getTitle());
            desc.setText(module.getDesc());
            // The module's own image is set first and then replaced by a fixed drawable for each
            // type the chain below recognises; any other type keeps the module's image.
            img.setBackgroundResource(module.getImage());
            if(module.getIsAdded() == false) {
                addedText.setText(R.string.add_to_home);
            } else {
                addedText.setText("added");
            }
            if(module.getType() == HomeModule.ModuleTypes.REMOTE)
                img.setBackgroundResource(R.drawable.module_remote);
            else if(module.getType() == HomeModule.ModuleTypes.HABIT)
                img.setBackgroundResource(R.drawable.module_habit);
            else if(module.getType() == HomeModule.ModuleTypes.CLOCK)
                img.setBackgroundResource(R.drawable.module_clock);
            else if(module.getType() == HomeModule.ModuleTypes.COURSE)
                img.setBackgroundResource(R.drawable.module_course);
            else if(module.getType() == HomeModule.ModuleTypes.SLEEP)
                img.setBackgroundResource(R.drawable.module_sleep);
            else if(module.getType() == HomeModule.ModuleTypes.LANRAREX_2)
                img.setBackgroundResource(R.drawable.module_lanrarex_2);
            else if(module.getType() == HomeModule.ModuleTypes.DNA)
                img.setBackgroundResource(R.drawable.module_dna);
            // Modules that do not depend on a Lanrarex are always shown fully opaque with the label
            // visible.
            if(module.getIsLanrarexDependent()) {
                // Disabled rows fade the title, description and image to 30% opacity and hide the
                // added label while keeping its space (INVISIBLE rather than GONE). The context
                // here is the outer dialog's activity.
                if(isModuleDisabled(context,module.getType()) ) {
                    title.setAlpha(0.3f);
                    desc.setAlpha(0.3f);
                    img.setAlpha(0.3f);
                    addedText.setVisibility(View.INVISIBLE);
                }

                // The band is hidden in both branches.
                band.setVisibility(View.GONE);
            } else {
                title.setAlpha(1.0f);
                desc.setAlpha(1.0f);
                img.setAlpha(1.0f);
                addedText.setVisibility(View.VISIBLE);
                band.setVisibility(View.GONE);
            }
            return row;
        }

        /**
         * Returns the firstElement field, which the constructor sets to null.
         */
        public View getFirstElement() {
            return firstElement;
        }
    }
}
