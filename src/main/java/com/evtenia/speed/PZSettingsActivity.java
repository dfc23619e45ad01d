/*
 * Builds its form in code, fills it from stored preferences and writes the edited values back when
 * Save is pressed. onCreate must call buildLayout before loadSettings, because every view field
 * that loadSettings, saveSettings and the click listeners use is assigned only inside buildLayout.
 * Save runs saveSettings and then closes the screen, while Cancel closes it without writing
 * anything.
 */
package com.evtenia.speed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

/**
 * Screen that edits the client settings stored in the "EvteNiaClient" preferences file.
 */
public class PZSettingsActivity extends Activity {

    private Button cancelButton;
    private Button saveButton;
    private CheckBox devServerCheckBox;
    private EditText devServerIpEdit;
    private EditText devPortEdit;
    private EditText metricsIpEdit;
    private EditText metricsPortEdit;
    private CheckBox usePzCheckBox;

    /**
     * All reads and writes go through this one private preferences file, so the keys in
     * loadSettings and saveSettings must match each other.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("EvteNiaClient", Context.MODE_PRIVATE);
    }

    private View buildLayout() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(10, 10, 10, 10);

        TextView titleTextView = new TextView(this);
        titleTextView.setText(getAppLabel() + " - PZ Settings");
        titleTextView.setTextSize(22);

        LinearLayout devServerLayout = new LinearLayout(this);
        devServerLayout.setOrientation(LinearLayout.HORIZONTAL);
        devServerIpEdit = new EditText(this);
        devServerIpEdit.setHint("pz dev server ip");
        devServerIpEdit.setSingleLine(true);
        // Requests a numeric keyboard with a decimal point for typing addresses. setRawInputType
        // changes only the keyboard type, so it filters no characters.
        devServerIpEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        devPortEdit = new EditText(this);
        devPortEdit.setHint("port");
        devPortEdit.setSingleLine(true);
        devPortEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // A weight of 1.0 lets views with these params share the row's spare space. The same
        // params are reused below for the Space views that push their neighbours apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        devServerLayout.addView(devServerIpEdit, layoutParams);
        devServerLayout.addView(devPortEdit, layoutParams);

        LinearLayout metricsServerLayout = new LinearLayout(this);
        metricsServerLayout.setOrientation(LinearLayout.HORIZONTAL);
        devServerLayout.setOrientation(LinearLayout.HORIZONTAL);
        metricsIpEdit = new EditText(this);
        metricsIpEdit.setHint("metrics server ip");
        metricsIpEdit.setSingleLine(true);
        metricsIpEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        metricsPortEdit = new EditText(this);
        metricsPortEdit.setHint("port");
        metricsPortEdit.setSingleLine(true);
        metricsPortEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        LinearLayout.LayoutParams metricsFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        metricsServerLayout.addView(metricsIpEdit, metricsFieldParams);
        metricsServerLayout.addView(metricsPortEdit, metricsFieldParams);

        LinearLayout twoCheckboxesLayout = new LinearLayout(this);
        twoCheckboxesLayout.setOrientation(LinearLayout.HORIZONTAL);
        devServerCheckBox = new CheckBox(this);
        devServerCheckBox.setText("Use Dev Server");
        CheckBox metricsIpCheckBox = new CheckBox(this);
        metricsIpCheckBox.setText("Use Metrics Ip");
        usePzCheckBox = new CheckBox(this);
        usePzCheckBox.setText("Use PZ");
        twoCheckboxesLayout.addView(devServerCheckBox);
        // The weighted Space takes the free width, which pushes the PZ check box to the right edge
        // of the row.
        twoCheckboxesLayout.addView(new Space(this), layoutParams);
        twoCheckboxesLayout.addView(usePzCheckBox);

        LinearLayout buttonsLayout = new LinearLayout(this);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        saveButton = new Button(this);
        saveButton.setText("Save");
        buttonsLayout.addView(cancelButton);
        buttonsLayout.addView(new Space(this), layoutParams);
        buttonsLayout.addView(saveButton);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(10, 10, 10, 10);

        rootLayout.addView(titleTextView, rowParams);
        rootLayout.addView(devServerLayout, rowParams);
        rootLayout.addView(metricsServerLayout, rowParams);
        rootLayout.addView(twoCheckboxesLayout, rowParams);
        // In the vertical root this weighted Space takes the leftover height, so the button row
        // sits at the bottom of the screen.
        rootLayout.addView(new Space(this), layoutParams);
        rootLayout.addView(buttonsLayout, rowParams);

        return rootLayout;
    }

    private String getAppLabel() {
        try {
            return getApplicationInfo().loadLabel(getPackageManager()).toString();
        } catch (Exception ignored){
            // Any failure while reading the label yields "N/A", so the title can still be built.
            return "N/A";
        }
    }

    private void loadSettings() {
        SharedPreferences prefs = getPrefs(this);
        String devServer = prefs.getString("dev_server", null);
        // A missing or empty stored address leaves the field blank, so its hint shows instead.
        if(devServer != null && !devServer.isEmpty()) {
            devServerIpEdit.setText(devServer);
        }
        // The ports fall back to 8811 and 56789 when they have never been saved.
        devPortEdit.setText("" + prefs.getInt("dev_port", 8811));

        String metricsIp = prefs.getString("dev_collector_ip", null);
        if(metricsIp != null && !metricsIp.isEmpty()) {
            metricsIpEdit.setText(metricsIp);
        }

        metricsPortEdit.setText("" + prefs.getInt("dev_collector_port", 56789));

        boolean devServerEnabled = prefs.getBoolean("dev_enabled", false);
        devServerCheckBox.setChecked(devServerEnabled);

        boolean usePzWrapper = prefs.getBoolean("use_pz", false);
        usePzCheckBox.setChecked(usePzWrapper);
    }

    private void saveSettings() {
        SharedPreferences prefs = getPrefs(this);

        SharedPreferences.Editor editor = prefs.edit();
        // Each port is parsed in its own try. A port field that does not parse as an int keeps its
        // stored value, and the other settings are still saved.
        try {
            String devServer = devServerIpEdit.getText().toString();
            // Text is saved even when it is empty. A cleared field therefore stores an empty
            // string, which loadSettings then treats like a missing value.
            if (devServer != null) {
                editor.putString("dev_server", devServer);
            }
            try {
                int devPort = Integer.parseInt(devPortEdit.getText().toString());
                editor.putInt("dev_port", devPort);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String metricsIp = metricsIpEdit.getText().toString();
            if (metricsIp != null) {
                editor.putString("dev_collector_ip", metricsIp);
            }
            try {
                int metricsPort = Integer.parseInt(metricsPortEdit.getText().toString());
                editor.putInt("dev_collector_port", metricsPort);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            boolean devServerEnabled = devServerCheckBox.isChecked();
            editor.putBoolean("dev_enabled", devServerEnabled);

            boolean usePzWrapper = usePzCheckBox.isChecked();
            editor.putBoolean("use_pz", usePzWrapper);
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
        // commit writes synchronously, so the values are stored before the Save listener calls
        // finish.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(buildLayout(), layoutParams);

        loadSettings();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, so any edits are discarded.
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
                finish();
            }
        });
    }
}
