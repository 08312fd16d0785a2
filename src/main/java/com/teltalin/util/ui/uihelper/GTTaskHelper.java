/*
 * Runs the photo, video and location pick flows for a host screen: dialogs or direct calls request
 * permissions, launch camera, gallery, crop or location activities through the listener, and
 * onActivityResult routes each returning request code to the next step. Photos go from capture or
 * pick to startCrop, which either crops to an aspect ratio or goes straight to scaling depending
 * on TPhotoType, then to scaleBitmap, which reports through onMediaReady. Videos go from capture
 * or pick to a cover extraction that reports the same way. The mediaPath, photoType and
 * rotateDegree fields carry the working file and settings between these steps, so
 * onSaveInstanceState and onRestoreInstanceState must bracket any recreation of the host. Results
 * that arrive before ApplicationBase reports the system ready are held until it does.
 */
package com.teltalin.util.ui.uihelper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.R;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.model.PathWrapper;
import com.teltalin.util.model.TAndroidFileExt;
import com.teltalin.util.model.TAndroidFileType;
import com.teltalin.util.observable.DownloadObserver;
import com.teltalin.util.observable.GetMediaInfoObserver;
import com.teltalin.util.observable.GetVideoInfoObserver;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.observable.ScaleBitmapObserver;
import com.teltalin.util.observable.SystemReadyObserver;
import com.teltalin.util.ui.activity.LocationSelectActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class GTTaskHelper {
  private static final String TAG = LogUtil.getTag(GTTaskHelper.class);
  /**
   * Used for string resources, the package manager, the content resolver and the external cache
   * directory that new media files are created in.
   */
  private Context                   context;
  /**
   * Host callbacks: every activity launch, crop start, result report and lifecycle binding goes
   * through it, so it must stay valid for as long as the helper is used.
   */
  private OnGTTaskHelperListener    listener;
  /**
   * Working media file shared by the capture, crop, scale and video-cover steps; each step reads
   * whatever the previous step left here, and it is written to saved state so the chain survives
   * recreation of the host.
   */
  private PathWrapper               mediaPath;
  /**
   * Set by capturePhoto or pickPhoto and read later by startCrop and by the crop result; it stays
   * null until one of those or onRestoreInstanceState sets it.
   */
  private TPhotoType                photoType;
  /**
   * Set true only when a pick or crop result comes back OK, and cleared at the start of every
   * onActivityResult call and when one of those results is not OK.
   */
  private boolean                   resultPending = false;
  /**
   * Holds the raw EXIF orientation attribute read in startCrop (0 when the tag is missing) and is
   * passed unchanged to the scaling step.
   */
  private int                       rotateDegree  = 0;
  public interface onInputYoutubeUrlListener {
  }

  /**
   * Selects the crop shape used in startCrop; the int values are what onSaveInstanceState stores.
   */
  public enum TPhotoType {
    BUSINESS_PROFILE     (0),
    SERVICE_PROFILE      (1),
    POST_PROFILE         (2),
    SQUARE_PORTRAIT      (3),
    /**
     * Shares value 3 with SQUARE_PORTRAIT, so fromValue(3) always returns SQUARE_PORTRAIT, the
     * earlier constant in values(); for this type startCrop skips cropping and scales directly.
     */
    SHOPPING_DES_PHOTO   (3),
    OTHERS               (-1);

    private int value = 0;
    private TPhotoType(int value) {
      this.value = value;
    }
    public int getValue() { return this.value; }
    /**
     * Linear scan over values() returning the first match; any unknown value, such as 7, yields
     * OTHERS. The Integer is unboxed for the comparison, so a null argument throws
     * NullPointerException.
     */
    public static TPhotoType fromValue(Integer i) {
      for (TPhotoType type : TPhotoType.values()){
        if (type.value == i) {
          return type;
        }
      }
      return TPhotoType.OTHERS;
    }
  }

  /**
   * Implemented by the host screen. Request codes passed to startActivityForResult come back
   * through onActivityResult, which the host must forward to this helper.
   */
  public interface OnGTTaskHelperListener {
    void startActivityForResult(Intent intent, int code);
    /**
     * Receives a Crop configured to write back over its own input; this helper never launches it,
     * and its outcome is handled only when a Crop.REQUEST_CROP result reaches onActivityResult.
     */
    void onCropStarted(Crop crop);
    /**
     * The five-argument form reports video results and the six-argument form image results with
     * their TPhotoType; on failure every value after false is null.
     */
    void onMediaReady(boolean isSuccess, String path, String thumbPath, Long fileSize, Long thumbnailSize);
    void onMediaReady(boolean isSuccess, String path, String thumbPath, Long fileSize, Long thumbnailSize, TPhotoType photoType);
    void onLocationSelected(GTLocation location, GTAddress address);
    void onYoutubeSelected();
    Activity getActivity();
    <T> LifecycleTransformer<T> bindUntilPause();
    <T> LifecycleTransformer<T> bindUntilStop();
    <T> LifecycleTransformer<T> bindUntilDestroy();
  }


  /**
   * Only stores its arguments; no permission or activity work starts until one of the public entry
   * points is called.
   */
  public GTTaskHelper(Context context, OnGTTaskHelperListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Resolves a picked image Uri to a path, sets mediaPath to it and continues with startCrop; both
   * subscriptions deliver on the main thread and are disposed when the host is destroyed.
   */
  private void handleMediaUri(Uri uri) {
    GetMediaInfoObserver.getMediaInfo(uri)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(listener.bindUntilDestroy())
        .subscribe(new Consumer<GetMediaInfoObserver.MediaInfo>() {
          @Override
          public void accept(GetMediaInfoObserver.MediaInfo mediaInfo) throws Exception {
            // An empty path ends the flow silently: no crop starts and onMediaReady is never
            // called.
            if (TextUtils.isEmpty(mediaInfo.path)) {
              return;
            }

            // Cloud items are first downloaded into a DCIM JPG file and the downloaded path is
            // used; local items use their path directly, and both branches then set mediaPath
            // before calling startCrop.
            if (mediaInfo.fromCloud) {
              DownloadObserver.downloadToExternalFile(mediaInfo.path, TAndroidFileType.E_DIRECTORY_DCIM, TAndroidFileExt.E_JPG)
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(listener.bindUntilDestroy())
                  .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                      mediaPath = PathWrapper.createImageWithPath(context.getExternalCacheDir(), path);
                      startCrop();
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                    }
                  });
            } else {
              mediaPath = PathWrapper.createImageWithPath(context.getExternalCacheDir(), mediaInfo.path);
              startCrop();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
          }
        });
  }

  /**
   * Extracts a cover image for the video in pathWrapper and reports the video and cover paths and
   * sizes through the five-argument onMediaReady; any error reports failure with null values.
   */
  private void loadVideoInfo(PathWrapper pathWrapper) {
    GetVideoInfoObserver.extractVideoCover(pathWrapper)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(listener.bindUntilDestroy())
        .subscribe(new SingleObserver<PathWrapper>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(PathWrapper pathWrapper) {
            listener.onMediaReady(true, pathWrapper.getPath(), pathWrapper.getThumbnailPath(), pathWrapper.getFileSize(), pathWrapper.getThumbnailSize());
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            listener.onMediaReady(false, null, null, null, null);
          }
        });
  }

  /**
   * Same lookup as handleMediaUri but for video: the path becomes mediaPath and goes to
   * loadVideoInfo. The fromCloud flag is not checked here, and errors or an empty path end the
   * flow without any callback.
   */
  private void handleVideoUri(Uri uri) {
    GetMediaInfoObserver.getMediaInfo(uri)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(listener.bindUntilDestroy())
        .subscribe(new Consumer<GetMediaInfoObserver.MediaInfo>() {
          @Override
          public void accept(GetMediaInfoObserver.MediaInfo mediaInfo) throws Exception {
            if (TextUtils.isEmpty(mediaInfo.path)) {
              return;
            }

            mediaPath = PathWrapper.createImageWithPath(context.getExternalCacheDir(), mediaInfo.path);
            loadVideoInfo(mediaPath);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Asks for storage read permission, then opens the system video picker under request code 1002;
   * a denial does nothing further.
   */
  private void pickVideo() {
    RequestPermissionsObserver
        .requestPermissions(new String[]{ READ_EXTERNAL_STORAGE}, context.getString(R.string.common_permission_access_storage))
        .compose(listener.bindUntilStop())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
              listener.startActivityForResult(intent, 1002);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Asks for camera permission, creates a video file in the external cache and launches the camera
   * app with that file as output under request code 1001; nothing happens when no app can handle
   * video capture.
   */
  private void captureVideo() {
    RequestPermissionsObserver
        .requestPermissions(new String[]{ CAMERA}, context.getString(R.string.common_permission_access_camera))
        .compose(listener.bindUntilStop())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
              if (intent.resolveActivity(context.getPackageManager()) != null) {
                mediaPath = PathWrapper.createVideo(context.getExternalCacheDir());
                if (mediaPath != null) {
                  intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mediaPath.getPath())));
                  // In the MediaStore convention quality 1 requests high quality, where 0 is low.
                  intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                  listener.startActivityForResult(intent, 1001);
                } else {
                  Utils.showSnackbarText(listener.getActivity(), "Failed to create PathWrapper!");
                }
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * Reads mediaPath, so the capture or pick step must have set it. The crop input and output Uris
   * are the same file, so a finished crop replaces the image in place before scaleBitmap reads it.
   */
  private void startCrop() {
    Uri outputUri = Uri.fromFile(new File(mediaPath.getPath()));
    File imageFile = new File(mediaPath.getPath());
    try {
      ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
      // Keeps the raw orientation value; if reading fails, rotateDegree keeps whatever it held
      // before.
      rotateDegree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    } catch (IOException e) {
      e.printStackTrace();
    }

    // photoType must already be set by capturePhoto, pickPhoto or a restore, since switching on
    // null throws NullPointerException. Example: POST_PROFILE crops at 5:3, while
    // SHOPPING_DES_PHOTO and OTHERS fall to default and skip cropping.
    switch (photoType) {
      case BUSINESS_PROFILE:
        listener.onCropStarted(Crop.of(outputUri, outputUri).withAspect(20, 11));
        break;

      case SERVICE_PROFILE:
      case POST_PROFILE:
        listener.onCropStarted(Crop.of(outputUri, outputUri).withAspect(5, 3));
        break;

      case SQUARE_PORTRAIT:
        listener.onCropStarted(Crop.of(outputUri, outputUri).withAspect(1, 1));
        break;

      default:
        scaleBitmap(photoType);
        break;
    }
  }

  /**
   * Hands the file at mediaPath to ScaleBitmapObserver with a 1600 by 1600 bound, mediaPath as the
   * target wrapper and the stored rotateDegree, then reports through the six-argument onMediaReady
   * with the given type.
   */
  private void scaleBitmap(TPhotoType type) {
    ScaleBitmapObserver.scaleRotateAndSaveToFiles(mediaPath.getPath(), mediaPath, 1600, 1600, rotateDegree)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .compose(listener.bindUntilDestroy())
        .subscribe(new SingleObserver<PathWrapper>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(PathWrapper pathWrapper) {
            listener.onMediaReady(true, pathWrapper.getPath(), pathWrapper.getThumbnailPath(), pathWrapper.getFileSize(), pathWrapper.getThumbnailSize(), type);
          }

          @Override
          public void onError(Throwable e) {
            listener.onMediaReady(false, null, null, null, null, null);
          }
        });
  }

  /**
   * Routes each request code to the next step: 1000 goes to startCrop, 1001 to loadVideoInfo, 1002
   * to handleVideoUri, Crop.REQUEST_PICK to handleMediaUri, Crop.REQUEST_CROP to scaleBitmap and
   * 1003 to onLocationSelected. Results other than RESULT_OK go no further.
   */
  public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
    resultPending = false;

    // captured video
    if (requestCode == 1001) {
      if (resultCode == Activity.RESULT_OK) {
        // The step runs at once when there is no ApplicationBase or it is ready; otherwise it
        // waits for SystemReadyObserver, and that wait is disposed if the host pauses first. Every
        // branch below follows this pattern.
        if (ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isSystemReady()) {
          loadVideoInfo(mediaPath);
        } else {
          SystemReadyObserver.whenSystemReady()
              .compose(listener.bindUntilPause())
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                  loadVideoInfo(mediaPath);
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                }
              });
        }
      }
    } else if (requestCode == 1000) {
      // captured photo
      if (resultCode == Activity.RESULT_OK) {
        if (ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isSystemReady()) {
          startCrop();
        } else {
          SystemReadyObserver.whenSystemReady()
              .compose(listener.bindUntilPause())
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                  startCrop();
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                }
              });
        }
      }
    } else if (requestCode == Crop.REQUEST_PICK) {
      // photo picked through Crop's image picker
      if (resultCode == Activity.RESULT_OK) {
        // Stays true until the next onActivityResult call, normally the crop result, while the
        // image is still being resolved and cropped.
        resultPending = true;
        // intent must be non-null here, because its data Uri is read directly.
        final Uri uri = intent.getData();
        if (ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isSystemReady()) {
          handleMediaUri(uri);
        } else {
          SystemReadyObserver.whenSystemReady()
              .compose(listener.bindUntilPause())
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                  handleMediaUri(uri);
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                }
              });
        }
      } else {
        resultPending = false;
      }
    } else if (requestCode == 1002) {
      // picked video
      if (resultCode == Activity.RESULT_OK) {
        final Uri uri = intent.getData();

        if (ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isSystemReady()) {
          handleVideoUri(uri);
        } else {
          SystemReadyObserver.whenSystemReady()
              .compose(listener.bindUntilPause())
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                  handleVideoUri(uri);
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                }
              });
        }
      }
    } else if (requestCode == Crop.REQUEST_CROP) {
      // crop finished
      if (resultCode == Activity.RESULT_OK) {
        // Stays true after scaling finishes; nothing in this class clears it until the next
        // onActivityResult call.
        resultPending = true;
        if (ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isSystemReady()) {
          scaleBitmap(photoType);
        } else {
          SystemReadyObserver.whenSystemReady()
              .compose(listener.bindUntilPause())
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                  scaleBitmap(photoType);
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                }
              });
        }
      } else {
        resultPending = false;
      }
    } else if (requestCode == 1003) {
      // location selected
      if (resultCode == Activity.RESULT_OK) {
        // Missing coordinate extras default to 0, and a missing address comes back null.
        final double latitude = intent.getDoubleExtra("INTENT_EXTRA_LOCATION_LATITUDE", 0);
        final double longitude = intent.getDoubleExtra("INTENT_EXTRA_LOCATION_LONGITUDE", 0);
        final GTAddress address = intent.getParcelableExtra("INTENT_EXTRA_ADDRESS");

        if (ApplicationBase.getInstance() == null) {
          listener.onLocationSelected(new GTLocation(latitude, longitude), address);
          return;
        }

        if (ApplicationBase.getInstance().isSystemReady()) {
          listener.onLocationSelected(new GTLocation(latitude, longitude), address);
        } else {
          SystemReadyObserver.whenSystemReady()
              .compose(listener.bindUntilPause())
              .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                  listener.onLocationSelected(new GTLocation(latitude, longitude), address);
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(listener.getActivity(), throwable.getMessage());
                }
              });
        }
      }
    }
  }

  /**
   * Writes the three state fields under the keys onRestoreInstanceState reads; photoType is stored
   * as both value and name because value 3 alone cannot tell SQUARE_PORTRAIT from
   * SHOPPING_DES_PHOTO.
   */
  public void onSaveInstanceState(Bundle outState) {
    if (mediaPath != null) {
      outState.putParcelable("EXT_MEDIA_TARGET_PATH_WRAPPER", mediaPath);
    }

    if (photoType != null) {
      outState.putInt("EXTRA_IMAGE_TYPE", photoType.getValue());
      outState.putString("EXTRA_IMAGE_TYPE_NAME", photoType.name());
    }

    outState.putInt("EXTRA_IMAGE_ROTATE_DEGREE", rotateDegree);
  }

  /**
   * Offers four choices whose positions 0 to 3 map to capturePhoto, pickPhoto, captureVideo and
   * pickVideo; type is used only by the two photo choices.
   */
  public void showMediaDialog(final TPhotoType type) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.meta_credit_card_popup_title));
    final CharSequence[] items = {
        context.getString(R.string.meta_chat_func_array_take_photo),
        context.getString(R.string.meta_media_choose_photo),
        context.getString(R.string.meta_chat_func_array_take_video),
        context.getString(R.string.meta_media_choose_video)
    };

    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            capturePhoto(type);
            break;
          case 1:
            pickPhoto(type);
            break;
          case 2:
            captureVideo();
            break;
          case 3:
            pickVideo();
            break;
          default:
            break;
        }
      }
    });

    builder.setNegativeButton(context.getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert11 = builder.create();
        alert11.dismiss();
      }
    });
    builder.setIcon(android.R.drawable.ic_dialog_info);
    builder.show();
  }

  /**
   * Offers take video, choose video and a third entry that hands control to the host through
   * onYoutubeSelected.
   */
  public void showVideoDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.meta_credit_card_popup_title));
    final CharSequence[] items = {
        context.getString(R.string.meta_chat_func_array_take_video),
        context.getString(R.string.meta_media_choose_video),
        context.getString(R.string.meta_media_youtube_videos)
    };

    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            captureVideo();
            break;
          case 1:
            pickVideo();
            break;

          case 2:
            //Youtube
            listener.onYoutubeSelected();
            break;
          default:
            break;
        }
      }
    });

    builder.setNegativeButton(context.getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert11 = builder.create();
        alert11.dismiss();
      }
    });

    // Back presses and outside taps do not close this dialog; only a choice or the cancel button
    // does.
    builder.setCancelable(false);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    builder.show();
  }

  /**
   * Photo-only form of showMediaDialog: positions 0 and 1 map to capturePhoto and pickPhoto with
   * the given type.
   */
  public void showPhotoDialog(final TPhotoType type) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.meta_credit_card_popup_title));
    final CharSequence[] items = {
        context.getString(R.string.meta_chat_func_array_take_photo),
        context.getString(R.string.meta_media_choose_photo),
    };

    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            capturePhoto(type);
            break;
          case 1:
            pickPhoto(type);
            break;
          default:
            break;
        }
      }
    });

    builder.setNegativeButton(context.getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert11 = builder.create();
        alert11.dismiss();
      }
    });
    builder.setIcon(android.R.drawable.ic_dialog_info);
    builder.show();
  }

  /**
   * Stores photoType before asking for camera and storage permissions, so startCrop can use it
   * when the 1000 result returns; mediaPath must point at the file the camera writes.
   */
  public void capturePhoto(final TPhotoType photoType) {
    this.photoType = photoType;

    RequestPermissionsObserver
        .requestPermissions(new String[]{
            CAMERA,
            WRITE_EXTERNAL_STORAGE
        }, context.getString(R.string.common_permission_access_camera))
        .compose(listener.bindUntilStop())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
              if (intent.resolveActivity(context.getPackageManager()) != null) {
                // From Android N on, the output goes through a MediaStore content Uri with read
                // and write grants, and the row's DATA column gives the file path for mediaPath;
                // older versions pass a file Uri into the external cache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  String filePath = null;
                  ContentValues values = new ContentValues(1);
                  values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                  Uri fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  if (fileUri != null) {
                    // filePath stays null if the cursor is null or empty, and mediaPath then
                    // carries a null path.
                    String MEDIA_DATA = MediaStore.Images.ImageColumns.DATA;
                    String[] projection = {MEDIA_DATA};
                    Cursor imageCursor = context.getContentResolver()
                        .query(fileUri, projection, null, null, null);
                    if (imageCursor != null) {
                      if (imageCursor.moveToFirst()) {
                        int column_index_data =
                            imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = imageCursor.getString(column_index_data);
                      }
                      imageCursor.close();
                    }
                    mediaPath = PathWrapper.createImage(context.getExternalCacheDir());
                    if (mediaPath != null) {
                      // The cache path created just above is replaced by the MediaStore file path,
                      // the file behind the Uri the camera writes to.
                      mediaPath.setPath(filePath);
                      listener.startActivityForResult(intent, 1000);
                    } else {
                      Utils.showSnackbarText(listener.getActivity(), "Failed to create mPathWrapper!");
                    }
                  } else {
                    // If the insert returned no Uri, the camera starts without EXTRA_OUTPUT and
                    // mediaPath keeps its previous value.
                    listener.startActivityForResult(intent, 1000);
                  }
                } else {
                  mediaPath = PathWrapper.createImage(context.getExternalCacheDir());
                  if (mediaPath != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mediaPath.getPath())));
                    listener.startActivityForResult(intent, 1000);
                  } else {
                    Utils.showSnackbarText(listener.getActivity(), "Failed to create mPathWrapper!");
                  }
                }
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * Stores photoType, asks for storage read permission and opens Crop's image picker on the host
   * activity; its Crop.REQUEST_PICK result reaches onActivityResult only if the activity forwards
   * it.
   */
  public void pickPhoto(TPhotoType photoType) {
    this.photoType = photoType;
    RequestPermissionsObserver
        .requestPermissions(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new String[]{
                READ_EXTERNAL_STORAGE
            } : new String[]{
                READ_EXTERNAL_STORAGE
            }, context.getString(R.string.common_permission_access_storage))
        .compose(listener.bindUntilStop())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              Crop.pickImage(listener.getActivity());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * Pairs with onSaveInstanceState: the same keys are used, and photoType is rebuilt from its saved
   * name, or through fromValue when only the value is present.
   */
  public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    if (savedInstanceState.containsKey("EXT_MEDIA_TARGET_PATH_WRAPPER")) {
      mediaPath = savedInstanceState.getParcelable("EXT_MEDIA_TARGET_PATH_WRAPPER");
    }

    if (savedInstanceState.containsKey("EXTRA_IMAGE_TYPE")) {
      // Value 3 always maps to SQUARE_PORTRAIT here; the name check below replaces this result
      // when a name was saved.
      photoType = TPhotoType.fromValue(savedInstanceState.getInt("EXTRA_IMAGE_TYPE"));
    }

    if (savedInstanceState.containsKey("EXTRA_IMAGE_TYPE_NAME")) {
      // valueOf throws IllegalArgumentException for a name that matches no constant.
      photoType = TPhotoType.valueOf(savedInstanceState.getString("EXTRA_IMAGE_TYPE_NAME"));
    }

    if (savedInstanceState.containsKey("EXTRA_IMAGE_ROTATE_DEGREE")) {
      rotateDegree = savedInstanceState.getInt("EXTRA_IMAGE_ROTATE_DEGREE");
    }
  }

  /**
   * Opens LocationSelectActivity with the given title under request code 1003; the chosen
   * coordinates and address come back through onActivityResult to onLocationSelected.
   */
  public void startLocationSelect(String title) {
    Intent intent = new Intent(context, LocationSelectActivity.class);
    intent.putExtra("INTENT_EXTRA_TITLE", title);
    listener.startActivityForResult(intent, 1003);
  }

  /**
   * Lets the host tell whether a picked or cropped image is still being processed; resultPending
   * describes when this changes.
   */
  public boolean isResultPending() {
    return resultPending;
  }
}
