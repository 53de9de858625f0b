// Stand-in for MaterialFilePicker's picking screen (com.nbsp.materialfilepicker.ui.
// FilePickerActivity), which no registry serves. A plain list of the current folder, starting at
// external storage: a folder opens it, Back goes up to the start folder, a file ends the screen
// with RESULT_OK and its absolute path in the RESULT_FILE_PATH extra. Files must match the
// filter; folders too when filtering of folders is on; names starting with "." show only when
// hidden files are asked for.
package com.nbsp.materialfilepicker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends ListActivity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_FILTER_DIRECTORIES = "arg_filter_directories";
    public static final String ARG_HIDDEN_FILES = "arg_hidden_files";

    private Pattern filter;
    private boolean filterDirectories;
    private boolean hiddenFiles;
    private File start;
    private File current;
    private final List<File> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String regex = getIntent().getStringExtra(ARG_FILTER);
        filter = regex == null ? null : Pattern.compile(regex);
        filterDirectories = getIntent().getBooleanExtra(ARG_FILTER_DIRECTORIES, true);
        hiddenFiles = getIntent().getBooleanExtra(ARG_HIDDEN_FILES, false);
        start = Environment.getExternalStorageDirectory();
        open(start);
    }

    private void open(File dir) {
        current = dir;
        setTitle(dir.getAbsolutePath());
        shown.clear();
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            List<File> sorted = new ArrayList<>();
            Collections.addAll(sorted, files);
            Collections.sort(sorted);
            for (File f : sorted) {
                if (!hiddenFiles && f.getName().startsWith(".")) {
                    continue;
                }
                boolean check = !f.isDirectory() || filterDirectories;
                if (check && filter != null && !filter.matcher(f.getName()).matches()) {
                    continue;
                }
                shown.add(f);
                names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File f = shown.get(position);
        if (f.isDirectory()) {
            open(f);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, f.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!current.equals(start) && current.getParentFile() != null) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
