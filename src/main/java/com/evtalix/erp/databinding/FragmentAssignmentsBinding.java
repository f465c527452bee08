/*
 * Binds the views of the fragment_assignments layout into final fields: a Lottie animation view, a
 * RecyclerView, a loading card, a swipe-to-refresh container and two text views. inflate builds
 * the view tree and passes its root to bind. bind looks up all six children by id and builds the
 * binding only if each one is present; otherwise it throws a NullPointerException naming the
 * missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.evtalix.erp.R;

public final class FragmentAssignmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RecyclerView assignmentsRecyclerview;

  @NonNull
  public final MaterialCardView loadingCardview;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView swipeToRefreshText;

  @NonNull
  public final TextView textWithoutNewOrders;

  /**
   * Private, so instances come only from bind after every view has passed its null check.
   */
  private FragmentAssignmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView,
      @NonNull RecyclerView assignmentsRecyclerview,
      @NonNull MaterialCardView loadingCardview,
      @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull TextView swipeToRefreshText,
      @NonNull TextView textWithoutNewOrders) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.assignmentsRecyclerview = assignmentsRecyclerview;
    this.loadingCardview = loadingCardview;
    this.swipeToRefresh = swipeToRefresh;
    this.swipeToRefreshText = swipeToRefreshText;
    this.textWithoutNewOrders = textWithoutNewOrders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build the root's layout params. Attaching happens afterwards
    // through addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_assignments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignmentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field-declaration order, and the first null stops the sequence with id
      // still set to that view's id. If both swipe_to_refresh and text_without_new_orders are
      // missing, only swipe_to_refresh is reported.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.assignments_recyclerview;
      RecyclerView assignmentsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (assignmentsRecyclerview == null) {
        break missingId;
      }

      id = R.id.loading_cardview;
      MaterialCardView loadingCardview = ViewBindings.findChildViewById(rootView, id);
      if (loadingCardview == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_text;
      TextView swipeToRefreshText = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshText == null) {
        break missingId;
      }

      id = R.id.text_without_new_orders;
      TextView textWithoutNewOrders = ViewBindings.findChildViewById(rootView, id);
      if (textWithoutNewOrders == null) {
        break missingId;
      }

      // Casting the root here means a layout whose root is not a ConstraintLayout fails with
      // ClassCastException, even though every child was found.
      return new FragmentAssignmentsBinding((ConstraintLayout) rootView, animationView,
          assignmentsRecyclerview, loadingCardview, swipeToRefresh, swipeToRefreshText,
          textWithoutNewOrders);
    }
    // Reached only through a break, when id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
