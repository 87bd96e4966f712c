/*
 * An activity with no layout of its own that opens the cropper library's crop screen with
 * guidelines as soon as it is created. When the crop screen returns, it saves the cropped file's
 * path or shows an error or a no-image message. In every one of these outcomes it finishes and
 * starts MainActivity.
 */
package com.calvilor.my_borsad_city;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;

public class CropImageView extends AppCompatActivity {
    String actualpath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the crop screen for a result, which arrives in onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(com.theartofdev.edmodo.cropper.CropImageView.Guidelines.ON).start(this);
    }
    @Override
    public void onActivityResult(int request, int result, Intent d) {
        // Any other request code is ignored, and this activity stays open.
        if (request == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult rs = CropImage.getActivityResult(d);
            if (result == RESULT_OK) {
                // The path that FilePath.getPath gives for the cropped image's uri is kept under
                // "actualpath" in the private "BNR" preferences.
                actualpath=FilePath.getPath(this,rs.getUri());
                SharedPreferences sharedPreferences=getSharedPreferences("BNR",MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("actualpath",actualpath);
                // commit writes synchronously, so the path is saved before this activity finishes
                // and MainActivity starts.
                editor.commit();
                finish();
                Intent intent=new Intent(CropImageView.this,MainActivity.class);
                startActivity(intent);
            }
            else if (result == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(CropImageView.this,rs.getError().getMessage(),Toast.LENGTH_SHORT).show();
                finish();
                Intent intent=new Intent(CropImageView.this,MainActivity.class);
                startActivity(intent);
            }
            else {
                Toast.makeText(CropImageView.this,"Not Select Any Image",Toast.LENGTH_SHORT).show();
                finish();
                Intent intent=new Intent(CropImageView.this,MainActivity.class);
                startActivity(intent);
            }
        }
    }
}
