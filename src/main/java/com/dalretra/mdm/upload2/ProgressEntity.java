/*
 * A multipart entity that, whenever it is written, sends its bytes through a CountingOutputStream,
 * so the listener sees the running byte count while the body is sent.
 */
package com.dalretra.mdm.upload2;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public final class ProgressEntity extends MultipartEntity {
    /**
     * 收听Apache HttpClient活动的收听者。
     */
    private final ProgressListener progressListener;

    /**
     * 构造方法。
     * @param progressListener 收听Apache HttpClient活动的收听者
     */
    public ProgressEntity(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        // A new counter is made on each writeTo call, so writing the entity twice starts the count
        // again at 0.
        super.writeTo(new CountingOutputStream(outputStream, this.progressListener));
    }

}
