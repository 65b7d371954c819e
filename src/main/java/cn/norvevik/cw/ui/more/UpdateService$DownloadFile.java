package cn.norvevik.cw.ui.more;

import java.io.Serializable;

/**
 * Sent as the "df" Serializable extra. fileSavePath + fileName + ".apk" gives the apk path.
 */
public class UpdateService$DownloadFile implements Serializable {

    private static final long serialVersionUID = 1L;
    public int versionCode;
    public String fileName;
    public String fileSavePath;
    public String fileUrl;
}
