/*
 * Lets the user type two performers' nicknames and avatar URLs. The OK button returns the four
 * trimmed texts to the opening activity as an OK result, then closes the page. The caller supplies
 * the page title in extra title_name.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * Edits the performers of a work (nickname and avatar URL, and a second performer's) and hands them
 * back as key_nick, key_head_url, key_nick_second and key_head_url_second.
 */
public class WorksRecorderEditActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_recorder_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every key is set even when its box is blank, so the caller finds all four
                // extras.
                Intent data = new Intent();
                data.putExtra("key_nick", text(R.id.et_nick));
                data.putExtra("key_head_url", text(R.id.et_head_url));
                data.putExtra("key_nick_second", text(R.id.et_nick_second));
                data.putExtra("key_head_url_second", text(R.id.et_head_url_second));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private String text(int id) {
        // Trims both ends, so " Tom " comes back as "Tom". The cast expects every id passed here
        // to be an EditText in the layout.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected String getTitleName() {
        // Null when the opener did not put title_name.
        return getIntent().getStringExtra("title_name");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
