/*
 * Renders a circle-news comment as one styled line of the form "name: text" and wires up its two
 * interactive parts. bindComment uses LinkBuilder to build a bold, clickable name span and a grey
 * comment span, joins them, and installs TouchableMovementMethod so the spans receive touches.
 * Tapping the name fetches the author remotely and opens either a business page or a user profile.
 * Long-pressing the comment text, when the current account wrote it, arms a context menu whose
 * delete item is passed on to OnCommentTextViewListener.
 */
package com.teltalin.gtdollar.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.klinker.android.link_builder.TouchableMovementMethod;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CommentTextView extends AppCompatTextView implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener {
    /**
     * Receives the delete request; when it is null, choosing delete does nothing.
     */
    private OnCommentTextViewListener listener;
    private CircleNewsComments comments;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this each time the view shows a different comment, since it replaces the listener, the
     * text and the movement method.
     */
    public void bindComment(final CircleNewsComments comments, OnCommentTextViewListener listener) {
        this.listener = listener;
        this.comments = comments;
        // Clearing the context-menu listener first stops a reused view from keeping a delete menu
        // armed for an earlier comment's author; only the long-click below re-arms it.
        setOnCreateContextMenuListener(null);
        List<CharSequence> links = new ArrayList<>();
        // The link text is the user name alone, so the link covers "Ann" in "Ann: " but not the
        // trailing separator.
        links.add(LinkBuilder.from(getContext(), comments.getUserName() + ": ")
                .addLink(new Link(comments.getUserName())
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.black))
                        .setTextColorOfHighlightedLink(ContextCompat.getColor(getContext(), R.color.primary_transparent))
                        .setHighlightAlpha(0.4f)
                        .setUnderlined(false)
                        .setBold(true)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                // An empty or null user id makes the tap do nothing, since there
                                // is no one to fetch.
                                if (!TextUtils.isEmpty(comments.getUserId())) {
                                    // The cast requires the view to live in a BaseActivity, whose
                                    // progress transformer wraps the request. Results are observed
                                    // on the main thread because navigation and snackbars touch
                                    // the UI.
                                    GTUserManager.getInstance().fetchUserRemote(comments.getUserId(), true)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .compose(Utils.singleWithProgress((BaseActivity) getContext()))
                                            .subscribe(new Consumer<UserGetSingleResponse>() {
                                                @Override
                                                public void accept(UserGetSingleResponse response) throws Exception {
                                                    if (response.isOk()) {
                                                        // A non-null business in the response opens that
                                                        // business's detail page with refresh. Otherwise a
                                                        // user profile opens with a GTUser that carries only
                                                        // the id.
                                                        if (response.getBusiness() != null) {
                                                            Business business = response.getBusiness();
                                                            Navigator.openBusinessDetailWithRefresh(getContext(), business, true);
                                                        } else {
                                                            GTUser.Builder builder = new GTUser.Builder();
                                                            builder.setUserId(comments.getUserId());
                                                            Navigator.openUserProfile(getContext(), builder.build(), null);
                                                        }
                                                    } else {
                                                        // Both a response that is not ok and a thrown error
                                                        // show up as a snackbar on the host activity.
                                                        Utils.showSnackbarText((Activity) getContext(), response.getErrorMessage());
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    Utils.showSnackbarText((Activity) getContext(), throwable.getMessage());
                                                }
                                            });
                                }
                            }
                        }))
                .build());
        // The whole comment text is one link, so a long press anywhere on it runs the author
        // check.
        links.add(LinkBuilder.from(getContext(), comments.getComment())
                .addLink(new Link(comments.getComment())
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text1))
                        .setTextColorOfHighlightedLink(ContextCompat.getColor(getContext(), R.color.primary_transparent))
                        .setHighlightAlpha(0.4f)
                        .setUnderlined(false)
                        .setBold(false)
                        .setOnLongClickListener(new Link.OnLongClickListener() {
                            @Override
                            public void onLongClick(String clickedText) {
                                // Compares the signed-in user's id with the comment author's id;
                                // only a match arms the context menu, so other people's comments
                                // never offer delete.
                                if (Utils.objectsEqual(GTAccountManager.getInstance().getCurrentUser().getUserId(), comments.getUserId())) {
                                    setOnCreateContextMenuListener(CommentTextView.this);
                                }
                            }
                        }))
                .build());
        // TextUtils.concat keeps each piece's spans, which joining plain strings would drop.
        CharSequence all = null;
        for (CharSequence link : links) {
            if (all == null) {
                all = link;
            } else {
                all = TextUtils.concat(all, link);
            }
        }
        setText(all);
        // Without this movement method the spans would render but would not respond to taps or
        // long presses.
        setMovementMethod(TouchableMovementMethod.getInstance());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 16 must match the check in onMenuItemClick; clicks on the item come back to this
        // view.
        MenuItem deleteItem = menu.add(Menu.NONE, 16, Menu.NONE, R.string.contacts_business_contact_btn_delete);
        deleteItem.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 16) {
            if (listener != null) {
                listener.onDeleteClick();
            }
        }
        // Returning false leaves the click unconsumed, so other menu handlers still see it.
        return false;
    }

    private class NameSpan extends ClickableSpan {
        CommentTextView textView;

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setColor(ContextCompat.getColor(textView.getContext(), R.color.black));
        }
    }

    /**
     * Implemented by the owner to carry out the actual delete; this view only reports the request.
     */
    public interface OnCommentTextViewListener {
        void onDeleteClick();
    }
}
