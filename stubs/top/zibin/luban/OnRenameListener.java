// Replacement for Luban (not served here): names the compressed file made from a path.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
