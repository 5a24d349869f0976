package com.obteren.resource.util;

import android.text.TextUtils;

import com.obteren.resource.bean.DownloadFileBean;
import com.obteren.resource.model.DownloadMovieService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadfileUtil {
    public static void handleKeyFile(final DownloadFileBean bean) {
        // The mapping runs once, on a new single-thread executor made for this call, so the caller
        // returns before any file work starts.
        Observable.just(bean).map(new Func1<DownloadFileBean, Void>() {

            @Override
            public Void call(DownloadFileBean bean) {
                String downloadFilePath = bean.getFilePath();
                String m3u8KeyName = bean.getM3u8KeyName();
                File file = new File(downloadFilePath);
                String fileName = file.getName();
                MyLog.d("TEST---downloadFilePath:" + downloadFilePath + ";file:" + file);
                // For the path "/sdcard/dl/movie.m3u8", fileName is "movie.m3u8" and the segment
                // directory name is ".movie.m3u8_0".
                String m3u8TsFileDirName = "." + fileName + "_0";

                // The path must contain "/". With none, lastIndexOf gives -1 and substring throws,
                // skipping the final update. For the example path, fileDir is "/sdcard/dl".
                int lastIndexOf = downloadFilePath.lastIndexOf("/");
                String fileDir = downloadFilePath.substring(0, lastIndexOf);
                MyLog.d("TEST----util-fileDir:" + fileDir + ";m3u8KeyName:" + m3u8KeyName);
                // With no key name the key move is skipped, but the index is still rewritten.
                if (!TextUtils.isEmpty(m3u8KeyName)) {
                    File oldKeyFile = new File(fileDir, m3u8KeyName);
                    MyLog.d("TEST---oldKeyFile:" + oldKeyFile + ";file path:" + oldKeyFile.getAbsolutePath());
                    if (oldKeyFile.exists()) {
                        // The example target is "/sdcard/dl/.movie.m3u8_0/<key name>";
                        // copyFileByNio creates that directory if it is missing.
                        File keyNewFile = new File(file.getParent() + File.separator + m3u8TsFileDirName, m3u8KeyName);
                        // The key moves: the old file goes once its copy is in place.
                        if (FileUtil.copyFileByNio(oldKeyFile, keyNewFile)) {
                            oldKeyFile.delete();
                        }
                    }
                }
                //修复M3U8 索引文件
                File indexFile = new File(downloadFilePath + ".index");
                // The output sits beside the index, e.g. "/sdcard/dl/movie.m3u8.index.m3u8"; the
                // FileOutputStream below truncates it, so a rerun writes it from scratch.
                File localIndexFile = new File(downloadFilePath + ".index" + ".m3u8");
                MyLog.d("TEST---tsIndexOldFile:" + indexFile.exists() + ";path:" + file.getAbsolutePath());
                // Without an index file nothing is written, yet the update at the end still runs.
                if (indexFile.exists()) {
                    try {
                        if (!localIndexFile.exists()) {
                            com.arialyy.aria.util.FileUtil.createFile(localIndexFile);
                        }
                        //创建工具类对象
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(indexFile)));
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localIndexFile)));
                        String line;
                        int index = 0;
                        while ((line = br.readLine()) != null) {
                            MyLog.d("TEST---line:" + line);
                            // Writing stops at the end tag, and any lines after it are left out of
                            // the output.
                            if (line.startsWith("#EXT-X-ENDLIST")) {
                                bw.write(line);
                                bw.newLine();
                                break;
                            }
                            else if (line.startsWith("#EXTINF")) {
                                bw.write(line);
                                bw.newLine();
                                br.readLine();
                                String tsFileContent = file.getParent() + File.separator + m3u8TsFileDirName + File.separator + index + ".ts";
                                MyLog.d("TEST---tsFileContent:" + tsFileContent);
                                bw.write(tsFileContent);
                                bw.newLine();
                                index++;
                            } else if (line.startsWith("#EXT-X-KEY")) {
                                int firstIndex = line.indexOf(":");
                                String keyAttributes = line.substring(firstIndex + 1);
                                String[] attributes = keyAttributes.split(",");
                                String oldKeyContent = "";
                                for (String attribute : attributes) {
                                    if (attribute.startsWith("URI")) {
                                        String[] split = attribute.split("=", 2);
                                        oldKeyContent = split[1].replaceAll("\"", "");
                                        break;
                                    }
                                }
                                MyLog.d("TEST----key oldKeyUrl:" + oldKeyContent);
                                String keyNewFilePath = file.getParent() + File.separator + m3u8TsFileDirName + File.separator + bean.getM3u8KeyName();
                                if (!TextUtils.isEmpty(oldKeyContent)) {
                                    line = line.replace(oldKeyContent, keyNewFilePath);
                                }
                                MyLog.d("TEST----key line:" + line);
                                bw.write(line);
                                bw.newLine();
                            } else {
                                // Every other tag or line is copied unchanged.
                                bw.write(line);
                                bw.newLine();
                            }
                        }
                        //关闭流
                        try {
                            br.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            bw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DownloadMovieService.getInstance().updateDownloadMerFile(bean.getVideoId(), bean.getJishu(), 1);
                return null;
            }
        }).subscribeOn(Schedulers.from(Executors.newSingleThreadExecutor())).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }
}
