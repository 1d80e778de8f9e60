// Stand-in for the maker's framework: Excel export to file storage, here a local folder (not the real one).
package com.brasanor.mj.biz.commons.utils;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.hutool.core.io.FileUtil;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

@Component
public class EasyPoiExportUtil {
    private static String dir;

    @Value("${stubs.export-dir}")
    public void setDir(String exportDir) {
        dir = exportDir;
    }

    public static String getExportUrl(Collection<?> rows, Class<?> clazz, String title, String name, String type) throws IOException {
        File file = new File(dir, name + "." + type);
        ExportParams params = new ExportParams(title, "sheet1", "xls".equalsIgnoreCase(type) ? ExcelType.HSSF : ExcelType.XSSF);
        try (Workbook wb = ExcelExportUtil.exportExcel(params, clazz, new ArrayList<>(rows)); OutputStream out = FileUtil.getOutputStream(file)) {
            wb.write(out);
        }
        // Gives a local file path; the real helper writes to file storage.
        return file.getAbsolutePath();
    }
}
