/*
 * Shows a four-column grid of chat option categories and turns a tapped category into one call on
 * the hosting activity. newInstance stores the category list in the arguments bundle. onCreateView
 * reads the list back, binds the views with Butter Knife and hands the list to a
 * ChatOptionAdapter, which reports taps to onItemSelected. onAttach must run before any tap,
 * because onItemSelected uses the listener that onAttach sets. onDestroyView releases the view
 * bindings.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.chat.ChatOptionCategory;
import com.teltalin.gtdollar.ui.adapter.ChatOptionAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;

import java.util.ArrayList;

public class ChatOptionFragment extends BaseFragment implements ChatOptionAdapter.OnChatOptionAdapterListener {

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    private OnChatOptionListener listener;
    private Unbinder unbinder = null;

    /**
     * The key written here must match the one read in onCreateView. The list travels inside the
     * arguments as parcelables.
     */
    public static ChatOptionFragment newInstance(ArrayList<ChatOptionCategory> categories) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("EXT_CHAT_OPTION_CATEGORIES", categories);

        ChatOptionFragment fragment = new ChatOptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemSelected(ChatOptionCategory category) {
        // Each handled type maps to exactly one listener method, and a type not listed here is
        // ignored. Nothing in this class calls onOptionCancel.
        switch (category.getType()) {
            case TYPE_PHOTO:
                listener.pickPhoto();
                break;
            case TYPE_CAMERA:
                listener.openCamera();
                break;
            case TYPE_VIDEO:
                listener.pickVideo();
                break;
            case TYPE_AUDIO_CALL:
                listener.startAudioCall();
                break;
            case TYPE_VIDEO_CALL:
                listener.startVideoCall();
                break;
            case TYPE_LOCATION:
                listener.shareLocation();
                break;
            case TYPE_CREDIT:
                listener.sendCredit();
                break;
            case TYPE_CASH:
                listener.sendCash();
                break;
        }
    }

    public interface OnChatOptionListener {

        void onOptionCancel();

        void pickPhoto();

        void pickVideo();

        void openCamera();

        void shareLocation();

        void sendCredit();

        void sendCash();

        void startAudioCall();

        void startVideoCall();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement OnChatOptionListener, the cast fails and the
            // fragment refuses to attach by rethrowing.
            this.listener = (OnChatOptionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGenericDialogItemSelectListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must come from newInstance. If the key is missing, the list is null and is
        // passed to the adapter as it is.
        ArrayList<ChatOptionCategory> categories = getArguments().getParcelableArrayList("EXT_CHAT_OPTION_CATEGORIES");

        View rootView = inflater.inflate(R.layout.fragment_chat_option, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ChatOptionAdapter adapter = new ChatOptionAdapter(getActivity(), this);
        adapter.setItems(categories);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This check stops a second onDestroyView without a fresh bind from calling the generated
        // unbind() again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
