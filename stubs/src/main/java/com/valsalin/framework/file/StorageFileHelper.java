// Stand-in for the maker's framework (no registry serves it): the file-storage helper that the
// excel import handlers are given. The handlers only hand it back to AbstractExcelImportEngine,
// and the stand-in engine reads the uploaded workbook directly, so it has no members.
package com.valsalin.framework.file;

import org.springframework.stereotype.Component;

@Component
public class StorageFileHelper {
}
