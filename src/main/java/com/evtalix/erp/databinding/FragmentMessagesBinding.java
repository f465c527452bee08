/*
 * Binds the views of the fragment_messages layout to typed final fields: a RecyclerView, a
 * SwipeRefreshLayout and two TextViews. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up the four children in a fixed order and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtalix.erp.R;

/**
 * Instances are created only by bind, so every public field refers to a view that was found under
 * the root.
 */
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView messagesRecyclerview;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshMessages;

  @NonNull
  public final TextView swipeToRefreshText;

  @NonNull
  public final TextView textWithoutNewMessages;

  private FragmentMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView messagesRecyclerview,
      @NonNull SwipeRefreshLayout swipeToRefreshMessages, @NonNull TextView swipeToRefreshText,
      @NonNull TextView textWithoutNewMessages) {
    this.rootView = rootView;
    this.messagesRecyclerview = messagesRecyclerview;
    this.swipeToRefreshMessages = swipeToRefreshMessages;
    this.swipeToRefreshText = swipeToRefreshText;
    this.textWithoutNewMessages = textWithoutNewMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller adds the root to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so the returned root is always
    // the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The first failed lookup stops the chain, so later views are not checked and only that id
      // is reported.
      id = R.id.messages_recyclerview;
      RecyclerView messagesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerview == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_messages;
      SwipeRefreshLayout swipeToRefreshMessages = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshMessages == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_text;
      TextView swipeToRefreshText = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshText == null) {
        break missingId;
      }

      id = R.id.text_without_new_messages;
      TextView textWithoutNewMessages = ViewBindings.findChildViewById(rootView, id);
      if (textWithoutNewMessages == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout; any other type
      // throws a ClassCastException here.
      return new FragmentMessagesBinding((ConstraintLayout) rootView, messagesRecyclerview,
          swipeToRefreshMessages, swipeToRefreshText, textWithoutNewMessages);
    }
    // Reached only by a break, with id left at the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
