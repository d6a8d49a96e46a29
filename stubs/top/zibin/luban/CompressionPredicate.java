// Replacement for Luban (not served here): says which paths are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
