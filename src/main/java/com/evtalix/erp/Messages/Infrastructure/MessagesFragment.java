/*
 * Lists the stored messages in a RecyclerView fed by the activity-scoped MainActivityViewModel, so
 * the message list, loading state and snackbar are shared with MainActivity. Pull-to-refresh asks
 * the view model to fetch from the API when MainActivity reports internet, and otherwise shows an
 * indefinite snackbar. LiveData observers then drive the refresh spinner and the list. On resume
 * and on view teardown the fragment marks messages read locally. On resume it also checks the
 * exact-alarm permission: it shows a dialog or the system settings screen, or schedules the
 * polling alarm through MainActivity's receiver.
 */
package com.evtalix.erp.Messages.Infrastructure;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.evtalix.erp.MainActivity;
import com.evtalix.erp.MainActivityViewModel;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

import java.util.List;

public class MessagesFragment extends Fragment {
    private MainActivityViewModel mainActivityViewModel;
    private MessagesRecyclerviewAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppSnackbar snackbar;
    private TextView text_without_new_messages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        snackbar = mainActivityViewModel.getSnackbar();
        // The adapter is created once per fragment instance and outlives the view; onViewCreated
        // attaches this same instance to every new RecyclerView, so its dataset survives view
        // recreation.
        adapter = new MessagesRecyclerviewAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        text_without_new_messages = view.findViewById(R.id.text_without_new_messages);
        // Starts visible on each new view; the messages observer hides it once a non-empty list
        // arrives.
        text_without_new_messages.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());

        recyclerView = view.findViewById(R.id.messages_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh_messages);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.purple_500, null));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white, null));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if(MainActivity.thereIsInternet) {
                snackbar.getSnackbar().dismiss();

                if(text_without_new_messages != null) {
                    text_without_new_messages.setVisibility(View.GONE);
                }

                // The fetch result comes back through the getMessages and getLoadingState
                // observers below, not through a return value.
                mainActivityViewModel.getMessagesFromAPI();

                // Shown again only while no message is listed; the list observer hides it when
                // messages arrive.
                if(text_without_new_messages != null && adapter.getItemCount() == 0) {
                    text_without_new_messages.setVisibility(View.VISIBLE);
                }


            } else {
                snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, Snackbar.LENGTH_INDEFINITE);
            }
        });

        // The spinner mirrors the shared loading state, so it also spins for loads started outside
        // this fragment, and stops when loading ends.
        mainActivityViewModel.getLoadingState().observe(getViewLifecycleOwner(), (loadingState) -> {
            if(loadingState) {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Bound to the view's lifecycle owner, so updates stop after onDestroyView and are
        // redelivered to the next view.
        mainActivityViewModel.getMessages().observe(getViewLifecycleOwner(), new Observer<List<MessagesEntity>>() {
            @Override
            public void onChanged(List<MessagesEntity> messagesEntities) {
                if(messagesEntities != null) {
                    if(messagesEntities.size() > 0) {
                        if(text_without_new_messages != null) {
                            text_without_new_messages.setVisibility(View.GONE);
                        }

                        // For a non-empty list, e.g. 10 messages, the list scrolls to position 9,
                        // the last item.
                        adapter.setDataset(messagesEntities);
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        // An empty list resets the shared unread counter to 0 and does not change
                        // the adapter's dataset.
                        mainActivityViewModel.getMessagesNotReadCount().setValue(0);
                    }
                    // Runs for every non-null list, empty or not, forcing a full rebind.
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated, so recyclerView is already set here.
        mainActivityViewModel.updateMessagesReadLocal(requireContext());
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

       // Exact alarms on Android 12 and later need user consent. If scheduling is not allowed: a
       // denied permission shows the disclosure dialog; otherwise a pending rationale shows the
       // not-granted dialog; otherwise the system exact-alarm settings screen opens for this
       // package. If scheduling is allowed, or on older versions, the polling alarm is set
       // directly.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
           if (!AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
               if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_DENIED) {
                   MainActivity.prominentDisclosureExactAlarmDialog.show();
               } else {
                   if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.SCHEDULE_EXACT_ALARM)) {
                       MainActivity.exactAlarmPermissionNotGrantedDialog.show();
                   } else {
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                           if (!AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
                               Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                               // The package URI opens the settings entry of this app rather than
                               // a general list.
                               intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                               startActivity(intent);
                           } else {
                               MainActivity.messagesReceiver.setAlarm(requireContext());
                           }
                       } else {
                           MainActivity.messagesReceiver.setAlarm(requireContext());
                       }
                   }
               }
           } else {
               MainActivity.messagesReceiver.setAlarm(requireContext());
           }
       } else {
           MainActivity.messagesReceiver.setAlarm(requireContext());
       }


    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks messages read again when the view is torn down, so messages shown before leaving
        // the screen are recorded as read.
        mainActivityViewModel.updateMessagesReadLocal(requireContext());
    }
}
