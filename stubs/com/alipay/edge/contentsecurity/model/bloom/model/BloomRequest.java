// Stand-in for the Edge content-security bloom-filter Request (no content server here).
package com.alipay.edge.contentsecurity.model.bloom.model;

public class BloomRequest {
}
