// Stand-in for the phone-number recognition SDK's result: the barcode text, or the phone digits read
// (m_szNumber, NUL-padded to 20 chars) with the count of numbers found, and the time it took.
package com.brivovan.engine;

public class RecogResult {
    public String m_lineNumber;
    public long m_nRecogTime;
    public int m_nResultCount;
    public char[] m_szNumber = new char[20];
}
