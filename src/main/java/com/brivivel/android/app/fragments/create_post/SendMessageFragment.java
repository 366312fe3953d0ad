/*
 * Writes and sends a post. newInstance stores an optional photo Uri in the arguments, and
 * onViewCreated shows it. The send button checks the input, starts the post through
 * LocalTimelineManager, and goes back at once without waiting for the result. At send time the
 * photo is read again and turned into base64 JPEG text for the post.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Writes a post, with the photo it was opened with if any, and sends it. A post that fails waits
 * on the timeline's strip of failed posts.
 */
public class SendMessageFragment extends BaseAppFragment implements AppStageInjectable {

    private static final String PHOTO = "photo";

    @Inject LocalTimelineManager localTimelineManager;

    @BindView(R.id.message_text) EditText text;
    @BindView(R.id.message_photo) ImageView photo;

    public static SendMessageFragment newInstance(Uri photo) {
        SendMessageFragment fragment = new SendMessageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PHOTO, photo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_message;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.new_post);
    }

    private Uri photoUri() {
        // Missing arguments and a missing photo key both give null, which counts as no photo.
        return getArguments() == null ? null : (Uri) getArguments().getParcelable(PHOTO);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri uri = photoUri();
        photo.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        if (uri != null) {
            photo.setImageURI(uri);
        }
    }

    @OnClick(R.id.message_send)
    void onSendClick() {
        String message = text.getText().toString().trim();
        // Text alone, a photo alone or both can be sent; only both missing is refused.
        if (TextUtils.isEmpty(message) && photoUri() == null) {
            text.setError(getString(R.string.empty_post));
            return;
        }
        // The subscription is tied to the fragment's destruction, not its view, and its result is
        // ignored.
        unsubscribeOnDestroy(localTimelineManager.post(message, encodedPhoto()).subscribe(RxUtils.nop()));
        getActivity().onBackPressed();
    }

    /**
     * The photo as base64 JPEG data, or null without one.
     */
    private String encodedPhoto() {
        Uri uri = photoUri();
        // Reads uri.getPath as a file path. When decoding gives no bitmap, the post goes out
        // without a photo.
        Bitmap bitmap = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100. NO_WRAP keeps the base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
