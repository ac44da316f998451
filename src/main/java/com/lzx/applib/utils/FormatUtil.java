package com.lzx.applib.utils;

/**
 *   数据格式
 */
public class FormatUtil {


    private FormatUtil(){}

    /**
     * 格式化为保留x（digits）位小数形式
     *
     * @param num      待格式化的数字
     * @param digits 长度
     * @return 如输入12.6754323 和 数字 4 ，结果为12.6754
     */
    public static String format(double num,  int digits){
        // digits must be non-negative or String.format throws. The default locale applies, so the
        // decimal separator may be a comma.
        String format = "%." + digits + "f";
        return String.format(format, num);
    }

}
