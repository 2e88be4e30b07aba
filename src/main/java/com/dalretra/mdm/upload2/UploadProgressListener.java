/*
 * Converts cumulative bytes written into a whole percentage of the uploader's contentLength,
 * publishes it, and stores it in the uploader for the failure callback.
 */
package com.dalretra.mdm.upload2;

  final class UploadProgressListener implements ProgressListener {

      UploadProgressListener(FileUploader fileUploader) {
          this.uploader = fileUploader;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final void onProgress(long pBytesRead) {
          // publishProgress 这个方法是用来把上传的进度更新到界面。
          // 这个方法内部会调用onProgressUpdate 这个方法。
          uploader.updateProgress(new Integer[]{(int)(((float)pBytesRead / uploader.contentLength) * 100)});
          // Float division and then a truncating cast; for example, 512 of 2048 bytes gives 0.25 ×
          // 100 = 25.
          uploader.progress = (int)(((float)pBytesRead / uploader.contentLength) * 100);
      }

      private final FileUploader uploader;
  }
