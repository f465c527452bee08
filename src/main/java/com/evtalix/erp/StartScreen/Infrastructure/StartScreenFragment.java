package com.evtalix.erp.StartScreen.Infrastructure;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.button.MaterialButton;
import com.evtalix.erp.MainActivity;
import com.evtalix.erp.MainActivityViewModel;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;

public class StartScreenFragment extends Fragment {
    private MainActivityViewModel mainActivityViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_start_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button assignmentsBtn = view.findViewById(R.id.assignments_btn);
        MaterialButton messagesBtn = view.findViewById(R.id.messages_btn);
        TextView welcomeText = view.findViewById(R.id.welcome_text);
        // The observers below go with this view, so a view made again doesn't add to them.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        BadgeDrawable badgeDrawable = BadgeDrawable.create(requireContext());
        badgeDrawable.setVisible(false);
        badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END);
        messagesBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainActivityViewModel.getMessagesNotReadCount().observe(viewLifecycleOwner, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        if (integer > 0) {
                            badgeDrawable.setVisible(true);
                            badgeDrawable.setNumber(integer);
                            BadgeUtils.attachBadgeDrawable(badgeDrawable, messagesBtn, view.findViewById(R.id.badgelayout));
                        } else  {
                            badgeDrawable.setVisible(false);
                            BadgeUtils.detachBadgeDrawable(badgeDrawable, messagesBtn);
                        }
                    }
                });
                messagesBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LiveData<Integer> count = AppEvtalixERP.AppDB.messagesDao().getMessagesNotReadCount();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        count.observe(viewLifecycleOwner, new Observer<Integer>() {
                            @Override
                            public void onChanged(Integer notReadCount) {
                                mainActivityViewModel.getMessagesNotReadCount().postValue(notReadCount);
                            }
                        });
                    }
                });
            }
        });

        Object[] params = new Object[]{AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_name, "")};
        //noinspection ConstantConditions
        welcomeText.setText(requireContext().getString(R.string.welcome_text, params));

        //calling navController object to navigate
        final NavController navController = NavHostFragment.findNavController(this);

        //When the button is pressed, the app will move to the Assignments screen
        assignmentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //The R.id.action_home_to_ordenes is the action in the navigation graph
                //that is set to process the transition
                navController.navigate(R.id.action_home_to_ordenes);
            }
        });

        messagesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_home_to_mensajes);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SCHEDULE_EXACT_ALARM)
                    == PackageManager.PERMISSION_DENIED) {
                // The permission is denied, so it is necessary to ask for it
                //
                // The following dialog is shown first
                MainActivity.prominentDisclosureExactAlarmDialog.show();
            } else { // checkSelfPermission(...) != PERMISSION_DENIED
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.SCHEDULE_EXACT_ALARM)) {
                    // This dialog explains why this app needs exact alarms
                    MainActivity.exactAlarmPermissionNotGrantedDialog.show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            !AppEvtalixERP.PollMessagesAlarmManager.canScheduleExactAlarms()) {
                        // Exact alarms still cannot be scheduled, so the settings screen
                        // to grant the permission is opened
                        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                        startActivity(intent);
                    } else {
                        MainActivity.messagesReceiver.setAlarm(requireContext());
                    }
                }
            }
        } else {
            MainActivity.messagesReceiver.setAlarm(requireContext());
        }
    }
}
