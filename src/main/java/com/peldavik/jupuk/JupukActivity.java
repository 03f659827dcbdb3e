/*
 * Hosts the picker screen: it reads the picker type from the launching intent, shows either the
 * media fragment or the document fragment, registers itself as Jupuk's listener, and finishes with
 * the selected paths as its result. The toolbar title and the Done button follow the shared count
 * that Jupuk reports through onItemSelected. Jupuk.init must have run before this activity starts,
 * since onCreate reads colours from the singleton.
 */
package com.peldavik.jupuk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldavik.jupuk.fragment.JupukDocFragment;
import com.peldavik.jupuk.fragment.JupukMediaFragment;

import java.util.ArrayList;

public class JupukActivity extends AppCompatActivity implements JupukManagerListener {

    private Toolbar toolbar;
    private TextView tvTitle;
    private View btDone;

    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetStatusBarColor();
        setContentView(R.layout.activity_jupuk);
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        btDone = findViewById(R.id.tv_done);
        btDone.setOnClickListener(v -> {
            done();
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            onBackPressed();
        });
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Jupuk.getInstance().getColorPrimary());
        initView();
    }

    protected void onSetStatusBarColor() {
        // setStatusBarColor needs API 21, and the colour shows only with the
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Jupuk.getInstance().getColorPrimaryDark());
        }

    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 17, which opens the media fragment; any other value
            // opens the document fragment.
            type = intent.getIntExtra("EXTRA_PICKER_TYPE", 17);
            Jupuk.getInstance().setPickerManagerListener(this);
            // After recreation the fragment manager restores the fragment already in the
            // container, so adding another here would stack a duplicate.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                openSpecificFragment(type);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title and the Done button from the shared count, which may have changed
        // while another screen was in front.
        onItemSelected(Jupuk.getInstance().getCurrentCount());
    }

    private void openSpecificFragment(int fragmentType) {
        if (fragmentType == 17) {
            addFragment(this, R.id.container, JupukMediaFragment.newInstance());
        } else {
            if (Jupuk.getInstance().isDocSupport()) {
                // addDocTypes appends to Jupuk's list on each call; it runs only here, when the
                // container is still empty.
                Jupuk.getInstance().addDocTypes();
            }
            addFragment(this, R.id.container, JupukDocFragment.newInstance());
        }
    }

    private void done() {
        returnData(type == 17 ?
                Jupuk.getInstance().getSelectedPhotos() :
                Jupuk.getInstance().getSelectedFiles());
    }

    @Override
    public void onItemSelected(int count) {
        // Example: a count of 3 shows the selected-count title and the Done button, and a count of
        // 0 hides Done and restores the prompt that matches type.
        if (count > 0) {
            tvTitle.setText(getString(R.string.jupuk_selected, count));
            btDone.setVisibility(View.VISIBLE);
        } else {
            btDone.setVisibility(View.GONE);
            if (type == 17) {
                tvTitle.setText(R.string.jupuk_select_media);
            } else {
                tvTitle.setText(R.string.jupuk_select_file);
            }
        }
    }

    @Override
    public void onSingleItemSelected(ArrayList<String> pickedFiles) {
        returnData(pickedFiles);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 235 returns RESULT_OK, the activity finishes with the current
        // selection, just as pressing Done would.
        if (requestCode == 235 && resultCode == RESULT_OK) {
            done();
        }
    }

    private void returnData(ArrayList<String> arr) {
        Intent i = new Intent();
        // The result key follows type, so a caller reads SELECTED_PHOTOS for type 17 and
        // SELECTED_DOCS for any other type.
        i.putStringArrayListExtra(type == 17 ? "SELECTED_PHOTOS" : "SELECTED_DOCS", arr);
        setResult(RESULT_OK, i);
        finish();
    }

    private void addFragment(AppCompatActivity activity, int layout, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.jupuk_slide_left_in, R.anim.jupuk_slide_left_out);
        // The fragment is tagged with its simple class name, so findFragmentByTag can find it
        // later.
        ft.add(layout, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }
}
