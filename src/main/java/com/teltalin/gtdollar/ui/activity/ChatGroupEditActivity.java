/*
 * Lets the user enter or edit a meeting room name. onServicesReady inflates the layout and fills
 * the field with any INTENT_EXTRA_GROUP_NAME passed in. The create button returns the trimmed text
 * under the same key with RESULT_OK. The title and up navigation are set in setupContent, before
 * the layout exists.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;

public class ChatGroupEditActivity extends TaskBaseActivity {
    @BindView(R.id.et_meeting_name)
    EditText etMeetingName;
    @BindView(R.id.btn_create_meeting)
    GTButton btnCreateMeeting;

    @Override
    public void setupContent(Bundle savedInstance) {
        super.setupContent(savedInstance);

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(getString(R.string.chat_group_manage_meeting_room));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //设置返回按钮是否可见
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @OnClick(R.id.btn_create_meeting)
    public void createMeeting() {
        // An empty field is not rejected; an empty string is returned as the name.
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_GROUP_NAME", etMeetingName.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_chat_group_edit);
        ButterKnife.bind(this);

        final String groupName = getIntent().getStringExtra("INTENT_EXTRA_GROUP_NAME");
        etMeetingName.setText(groupName);
    }
}
