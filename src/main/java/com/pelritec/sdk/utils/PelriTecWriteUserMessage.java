/*
 * Keeps one file, CXUserInfo.properties, in a storage directory resolved for "cxuser", appending
 * text lines to it in the background and reading or deleting its token entry. The single instance
 * is built lazily on the first getInstance call, which resolves the directory from
 * PelriTecConfig.s_Activity, so that field must be set beforehand. writeLog queues each message to a
 * worker that creates the file if absent and appends to it, while loadFileToken parses the same
 * file as Properties.
 */
package com.pelritec.sdk.utils;

import android.text.TextUtils;

import com.pelritec.sdk.model.PelriTecConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PelriTecWriteUserMessage {
  private static final String FILE_NAME = "CXUserInfo.properties";
  /**
   * When this is empty, writes do nothing, deleteFileToken does nothing and loadFileToken returns
   * null.
   */
  private String path;

  private PelriTecWriteUserMessage() {
    PelriTecGetStorageUtils pelriTecGetStorageUtils = new PelriTecGetStorageUtils();
    path =
        pelriTecGetStorageUtils.getStoragePath(PelriTecConfig.s_Activity, "cxuser");
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  public static PelriTecWriteUserMessage getInstance() {
    return PelriTecWriteUserMessageHolder.INSTANCE;
  }

  /**
   * The holder class is initialized only when getInstance first reads INSTANCE, so the constructor
   * runs once, lazily, under the JVM's class-initialization locking.
   */
  private static class PelriTecWriteUserMessageHolder {
    private static final PelriTecWriteUserMessage INSTANCE = new PelriTecWriteUserMessage();
  }

  public void writeLog(final String msg) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        startWriteLog(msg);
      }
    };
    PelriTecThreadUtils.INSTANCE.singleThreadPool(runnable);
  }

  /**
   * Synchronized so two appends through this instance cannot interleave their bytes in the file.
   */
  private synchronized void startWriteLog(String msg) {
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path + File.separator + FILE_NAME);
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (file.exists()) {
        writeSdLog(file, msg);
      }
    }
  }
  private void writeSdLog(File file, String msg) {
    FileOutputStream outputStream = null;
    try {
      // The true flag appends rather than truncates; each message becomes one UTF-8 line ending in
      // a newline.
      outputStream = new FileOutputStream(file, true);
      outputStream.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
      outputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public String loadFileToken() {
    String token;
    if (!TextUtils.isEmpty(path)) {
      // Returned when the file is missing or unreadable or has no non-empty token key; a missing
      // file raises FileNotFoundException, which the catch below absorbs.
      token = "-1";
      File file = new File(path + File.separator + FILE_NAME);
      FileInputStream fileInputStream = null;
      try {
        fileInputStream = new FileInputStream(file);
        Properties properties = new Properties();
        properties.load(fileInputStream);
        if (!TextUtils.isEmpty(properties.getProperty("token"))) {
          token = properties.getProperty("token");
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      token = null;
    }
    return token;
  }

  public void deleteFileToken() {
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path + File.separator + FILE_NAME);
      if (file.exists()) {
        file.delete();
      }
    }
  }
}
