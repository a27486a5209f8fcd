/*
 * Lists device images grouped by folder and lets the user pick one. loadImages queries MediaStore
 * once and fills mFolders and mDirs; a spinner shows one entry per folder, and choosing an entry
 * gives the grid a new PhotoAdapter for that folder. The chosen path lives in the static
 * PhotoAdapter.mSelectImagePath, which onClick reads when the user confirms.
 */
package com.alvetia.mylibrary.cropimageview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.photoutils.adapter.PhotoAdapter;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.LogTools;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：按文件夹列出手机里的图片（MediaStore），选一张后点“确定”，返回 RESULT_OK，imgPath = 图片路径。
 */
public class SelectPictureActivity extends Activity implements View.OnClickListener {
    /** 文件夹 -> 其中的图片文件名（按时间新到旧） */
    private final Map<String, List<String>> mFolders = new LinkedHashMap<String, List<String>>();
    /**
     * Folder paths in first-seen order; a spinner position is an index into this list, and each
     * entry is a key of mFolders.
     */
    private final List<String> mDirs = new ArrayList<String>();
    private GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // The static selection is cleared so a path picked on an earlier visit cannot be returned
        // from this one.
        PhotoAdapter.mSelectImagePath = "";
        mGridView = (GridView) findViewById(R.id.select_grid);
        TextView mEmptyText = (TextView) findViewById(R.id.select_empty);
        Spinner mDirSpinner = (Spinner) findViewById(R.id.select_dir);
        ((Button) findViewById(R.id.select_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.select_sure)).setOnClickListener(this);

        loadImages();
        List<String> names = new ArrayList<String>();
        for (String dir : mDirs) {
            // Each label pairs the folder name with its image count, e.g. a folder
            // /sdcard/DCIM/Camera holding 12 images shows as Camera（12）.
            names.add(new File(dir).getName() + "（" + mFolders.get(dir).size() + "）");
        }
        ArrayAdapter<String> dirAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        dirAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDirSpinner.setAdapter(dirAdapter);
        mDirSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDir(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no images found, the spinner is hidden and the empty-state text is shown in its
        // place.
        mDirSpinner.setVisibility(mDirs.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyText.setVisibility(mDirs.isEmpty() ? View.VISIBLE : View.GONE);
        if (!mDirs.isEmpty()) {
            // Fills the grid with the first folder right away.
            showDir(0);
        }
    }

    /** 查询 MediaStore 中的图片，按文件夹分组 */
    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                // Rows whose file is no longer on disk, or that have no parent folder, are
                // skipped.
                if (!file.exists() || file.getParent() == null) {
                    continue;
                }
                String dir = file.getParent();
                List<String> names = mFolders.get(dir);
                if (names == null) {
                    names = new ArrayList<String>();
                    mFolders.put(dir, names);
                    mDirs.add(dir);
                }
                names.add(file.getName());
            }
        } catch (Exception e) {
            LogTools.e("===>SelectPictureActivity: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showDir(int position) {
        String dir = mDirs.get(position);
        mGridView.setAdapter(new PhotoAdapter(this, mFolders.get(dir), R.layout.item_select_picture, dir));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.select_sure) {
            // An empty selection path means nothing has been chosen, so the screen stays open.
            if ("".equals(PhotoAdapter.mSelectImagePath)) {
                ShowMessage.showToast(this, "请选择图片");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("imgPath", PhotoAdapter.mSelectImagePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
