package com.mivorio.dev805780.app992526;

/**
 * Told which photo of the index was tapped.
 */
public interface ItemClickListener {
    void onPhotoClick(int position);
}
