package com.lantalor.easeutil;

/**
 * 视频相关的实体
 */
public class VideoEntity {
    /**
     * Public fields, never checked; unset numbers stay 0 and strings stay null.
     */
    public int ID;//视频的ID
    public int duration;//视频的播放时长
    public int size;//视频的文件大小

    public String title;//视频的名称 eg：我的相机.mp4
    public String filePath;//视频的绝对路径
}
