/*
 * Shows an image for confirmation and, on save, copies it to an output path chosen by the caller.
 * start() checks the source path and launches the screen for a result. onCreate reads both paths
 * from the intent and shows a scaled-down preview. save() writes the bytes and returns both paths
 * to the caller, while the back button returns RESULT_CANCELED.
 */
package com.alvetia.mylibrary.cropimageview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.FileTools;
import com.alvetia.mylibrary.tools.LogTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片确认/保存：显示要编辑的图片，点“保存”把图片写到输出路径，
 * 返回 RESULT_OK，extra_output = 输出文件，image_is_edit = true，file_path = 原图。
 */
public class EditImageActivity extends Activity implements View.OnClickListener {
    private static final String FILE_PATH = "file_path";
    private static final String EXTRA_OUTPUT = "extra_output";
    private static final String IMAGE_IS_EDIT = "image_is_edit";

    private String filePath;
    private String saveFilePath;

    /**
     * @param editImagePath 要编辑的图片
     * @param outputPath    保存的位置
     */
    public static void start(Activity context, final String editImagePath, final String outputPath, final int requestCode) {
        // A null or empty source path stops here with a toast and no screen is started; the output
        // path is passed on unchecked.
        if (editImagePath == null || "".equals(editImagePath)) {
            ShowMessage.showToast(context, "图片不存在");
            return;
        }
        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH, editImagePath);
        it.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        filePath = getIntent().getStringExtra(FILE_PATH);
        saveFilePath = getIntent().getStringExtra(EXTRA_OUTPUT);
        ImageView mImageView = (ImageView) findViewById(R.id.edit_image);
        ((Button) findViewById(R.id.edit_save)).setOnClickListener(this);
        ((Button) findViewById(R.id.edit_back)).setOnClickListener(this);
        // The preview is decoded at about screen width to keep the bitmap small; the saved file
        // still uses the full original bytes.
        Bitmap bitmap = loadBitmap(filePath, getResources().getDisplayMetrics().widthPixels);
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        } else {
            ShowMessage.showToast(this, "图片加载失败");
        }
    }

    /** 按宽度缩小后加载（只用于显示） */
    private static Bitmap loadBitmap(String path, int reqWidth) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
        // returns no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (reqWidth > 0) {
            // Doubles the sample size while halving once more still leaves at least reqWidth; e.g.
            // outWidth 4000 and reqWidth 1080: 4000/2 = 2000 passes, 4000/4 = 1000 fails, so
            // inSampleSize is 2 and the bitmap is about 2000 wide.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_save) {
            save();
        } else if (id == R.id.edit_back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** 把图片写到输出路径并返回 */
    private void save() {
        // The source bytes are copied as they are, with nothing re-encoded; a null source path
        // gives an empty array so the check below reports failure.
        byte[] data = filePath == null ? new byte[0] : FileTools.readFile(filePath);
        if (data.length == 0 || saveFilePath == null || "".equals(saveFilePath)) {
            ShowMessage.showToast(this, "保存失败");
            return;
        }
        FileOutputStream out = null;
        try {
            File outFile = new File(saveFilePath);
            // Missing parent folders are created first, since FileOutputStream does not create
            // directories.
            if (outFile.getParentFile() != null) {
                outFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(outFile);
            out.write(data);
        } catch (IOException e) {
            LogTools.e("===>EditImageActivity.save: " + e);
            ShowMessage.showToast(this, "保存失败");
            // Returning inside the catch still runs the finally block, so the stream is closed
            // before leaving.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra(FILE_PATH, filePath);
        returnIntent.putExtra(EXTRA_OUTPUT, saveFilePath);
        returnIntent.putExtra(IMAGE_IS_EDIT, true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
