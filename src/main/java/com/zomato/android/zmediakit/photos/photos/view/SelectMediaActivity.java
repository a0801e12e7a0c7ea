/*
 * Shows the media picker grid. It asks for read access to the media type and follows the answer,
 * builds the grid's view model from the launch extras (and the saved state on recreation), joins
 * the observers to its LiveData, and hands the selection on when done is tapped: to the caller, or
 * to the host's selected-media screen, whose result it passes on. The camera cell opens
 * CameraActivity, and what it saves joins the selection.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.zomato.android.zcommons.permissions.StoragePermissionMediaType;
import com.zomato.android.zcommons.permissions.StoragePermissionStatus;
import com.zomato.android.zmediakit.databinding.ActivitySelectMediaBinding;
import com.zomato.android.zmediakit.init.ZMediaKit;
import com.zomato.android.zmediakit.init.ZMediaKitCommunicator;
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource;
import com.zomato.android.zmediakit.photos.photos.viewmodel.SelectMediaViewModel;
import com.zomato.kits.zcommonscore.base.views.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Observer;

public class SelectMediaActivity extends BaseActivity {
    public ActivitySelectMediaBinding binding;
    public SelectMediaViewModel viewModel;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public StoragePermissionMediaType mediaType;
    private ActivityResultLauncher<Intent> cameraLauncher;
    /**
     * A java.util.Observer on the repository: on every notification it recomputes the selected
     * count and ignores the observable and argument it is given. onDestroy detaches it.
     */
    private final Observer countObserver = (observable, code) ->
            viewModel.selectedCountSource.setValue(viewModel.repository.getSelectedMediaSize());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectMediaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The extras are copied so merging the saved state does not change the intent's own
        // bundle. On recreation the saved values override launch values with the same keys.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState);
        }
        viewModel = new SelectMediaViewModel(this, new SelectMediaCommunicator(this), arguments);
        mediaType = viewModel.mediaType;
        viewModel.repository.addObserver(countObserver);
        viewModel.setupRecyclerView(binding.mediaList);
        viewModel.selectedAlbumData.observe(this, new TitleObserver(this));
        viewModel.title.observe(this, new SubtitleObserver(this));
        viewModel.selectedCount.observe(this, new SelectionCountObserver(this));
        viewModel.scrollOffset.observe(this, new ToolbarOffsetObserver(this));
        viewModel.permissionStatus.observe(this, new PermissionStatusObserver(this));
        // Sets the first count directly, because countObserver runs only on later repository
        // notifications.
        viewModel.selectedCountSource.setValue(viewModel.repository.getSelectedMediaSize());

        binding.backArrow.setOnClickListener(v -> finish());
        binding.manageAccessButton.setOnClickListener(new ManageAccessClickListener(this));
        // The album list is started without awaiting a result, and it gets the same media type
        // extra.
        binding.titleText.setOnClickListener(v -> startActivity(new Intent(this, SelectAlbumActivity.class)
                .putExtra(MediaConstants.MEDIA_TYPE, arguments.getString(MediaConstants.MEDIA_TYPE))));
        binding.doneButton.setOnClickListener(v -> onDoneClicked());

        // The granted map is ignored; onPermissionStatusKnown reads the status again from
        // mediaType, so a partial grant is handled too.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                result -> onPermissionStatusKnown());
        // Only a result carrying data is used; the result code is not checked.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() != null) {
                onCameraMediaSaved(result.getData().getStringArrayListExtra(MediaConstants.IMAGE_PATHS));
            }
        });
        if (communicator() != null) {
            communicator().trackPhotoPickerUiShow(source(), viewModel.maximumSelectLimit, viewModel.repository.getSelectedMediaSize());
        }
        // When access is already granted the system prompt is skipped.
        if (mediaType.status(this) == StoragePermissionStatus.GRANTED) {
            onPermissionStatusKnown();
        } else {
            permissionLauncher.launch(mediaType.requestedPermissions());
        }
    }

    @Nullable
    private ZMediaKitCommunicator communicator() {
        return ZMediaKit.INSTANCE.getCommunicator();
    }

    private SelectMediaSource source() {
        SelectMediaSource source = (SelectMediaSource) viewModel.arguments.getSerializable(MediaConstants.SOURCE);
        // Without a source extra, PHOTO_UPLOAD is used for tracking and for the host screen.
        return source != null ? source : SelectMediaSource.PHOTO_UPLOAD;
    }

    /** Shows the grid, the denied panel or both grid and partial panel; the media is fetched once access exists. */
    private void onPermissionStatusKnown() {
        StoragePermissionStatus status = mediaType.status(this);
        viewModel.permissionStatusSource.setValue(status);
        // Both GRANTED and partial access register the content observer and fetch; DENIED only
        // publishes the status.
        if (status != StoragePermissionStatus.DENIED) {
            viewModel.repository.registerContentObserver();
            viewModel.repository.fetchData(false);
        }
    }

    private void onDoneClicked() {
        if (communicator() != null) {
            communicator().trackPhotoPickerFlowImageSelectionFinished(source(), viewModel.repository.getSelectedMediaSize());
        }
        // When submitSelection returns false and a communicator exists, the selected media and
        // source go to the host's selected-media screen. Its answer comes back through
        // onActivityResult; with no communicator nothing further happens.
        if (!viewModel.submitSelection(!viewModel.showPreview) && communicator() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(MediaConstants.SOURCE, source());
            bundle.putSerializable(MediaConstants.SELECTED_MEDIA_PHOTO_LIST, viewModel.repository.getSelectedMedia());
            communicator().openSelectedMediaActivityForResult(this, bundle, false);
        }
    }

    void openCamera(int maxAllowedSelectionLimit, int selectMultipleMaxAllowedLimit) {
        if (communicator() != null) {
            communicator().trackCameraPermissionAskedFromGallery();
        }
        // The camera screen gets both limits and the same media type this grid was opened with,
        // under the keys CameraActivity reads in onCreate.
        cameraLauncher.launch(new Intent(this, CameraActivity.class)
                .putExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, maxAllowedSelectionLimit)
                .putExtra(CameraActivity.SELECT_MULTIPLE_MAX_ALLOWED_LIMIT, selectMultipleMaxAllowedLimit)
                .putExtra(MediaConstants.MEDIA_TYPE, viewModel.arguments.getString(MediaConstants.MEDIA_TYPE)));
    }

    /** The camera's items are in the store now: fetch again and select them. */
    private void onCameraMediaSaved(@Nullable ArrayList<String> paths) {
        // A null or empty list leaves the grid untouched.
        if (paths == null || paths.isEmpty()) return;
        // The media is fetched again before the new paths are added, then the count, the done
        // button and the grid are refreshed in that order.
        viewModel.repository.fetchData(true);
        viewModel.repository.addNewPaths(paths);
        viewModel.selectedCountSource.setValue(viewModel.repository.getSelectedMediaSize());
        viewModel.updateDoneButtonVisibility();
        viewModel.adapter.notifyDataSetChanged();
    }

    /** The host's selected-media screen answers here; its result is this screen's result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left alone. The host's result code and data pass through
        // unchanged, including a cancel, and this screen closes.
        if (requestCode == MediaConstants.SELECT_MEDIA_REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The repository writes its state here; onCreate merges it back into the arguments on
        // recreation.
        viewModel.repository.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // viewModel is null if onCreate never got as far as creating it.
        if (viewModel != null) {
            viewModel.repository.deleteObserver(countObserver);
            viewModel.onDestroy();
        }
        super.onDestroy();
    }
}
