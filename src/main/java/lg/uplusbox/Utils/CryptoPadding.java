package lg.uplusbox.Utils;

/**
 * Pads input to fit blockSize and strips that padding again. Callers use the same blockSize for
 * both calls.
 */
public interface CryptoPadding {

    // 블럭 사이즈에 맞게 패딩을 추가한다.
    public byte[] addPadding(byte[] input, int blockSize);

    // 패딩을 삭제한다.
    public byte[] removePadding(byte[] input, int blockSize);
}
