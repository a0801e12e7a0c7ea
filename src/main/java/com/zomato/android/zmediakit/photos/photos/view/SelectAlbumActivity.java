/*
 * Shows the album list screen. It reads the media type from the launching intent, builds a
 * MediaListViewModel with a communicator tied to this activity, and lets that view model fill the
 * recycler view. The view model is released in onDestroy.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zomato.android.zmediakit.databinding.ActivitySelectAlbumBinding;
import com.zomato.android.zmediakit.photos.photos.MediaUtils;
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.MediaType;
import com.zomato.android.zmediakit.photos.photos.viewmodel.MediaListViewModel;
import com.zomato.kits.zcommonscore.base.views.activities.BaseActivity;

public class SelectAlbumActivity extends BaseActivity {
    public ActivitySelectAlbumBinding binding;
    public MediaListViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySelectAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SelectAlbumCommunicator communicator = new SelectAlbumCommunicator(this);
        // Images are the default when the intent has no extras; when extras exist but lack
        // MEDIA_TYPE, a null string is passed to parseMediaType instead.
        MediaType mediaType = MediaUtils.parseMediaType(MediaConstants.MEDIA_TYPE_IMAGE);
        Bundle bundle;
        if((bundle = getIntent().getExtras()) != null) {
            mediaType = MediaUtils.parseMediaType(bundle.getString(MediaConstants.MEDIA_TYPE));
        }
        viewModel = new MediaListViewModel(getApplicationContext(), communicator, mediaType);
        binding.backArrow.setOnClickListener(new BackPressClickListener(this));
        viewModel.setupRecyclerView(binding.recyclerView);
    }

    @Override
    public void onDestroy() {
        // The null check covers onCreate stopping before the view model was assigned, and the view
        // model is released before super.onDestroy runs.
        if (viewModel != null) {
            viewModel.onDestroy();
        }

        super.onDestroy();
    }

    public interface Communicator {

        void finishActivity();

    }
}
