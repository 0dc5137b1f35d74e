/*
 * Robolectric tests of the shared DaoUtilsStore. A raw where clause on RecordFile returns only the
 * row matching both table data type and record id. DisplaySetting.getDisplaySetting inserts one
 * default row on first use and returns that same row afterwards.
 */
package com.my.jingtanyun.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.RecordFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoUtilsStoreTest {

    /**
     * Inserts a RecordFile with the given data type and record id and asserts that the insert
     * reports success; the returned object then holds its table id.
     */
    private static RecordFile insertFile(int tableDataType, int recordId) {
        RecordFile file = new RecordFile();
        file.setTableDataType(tableDataType);
        file.setRecordId(recordId);
        file.setType(0);
        file.setTable_insert_date(new Date());
        assertTrue(DaoUtilsStore.getInstance().getRecordFileDaoUtils().insert(file));
        return file;
    }

    @Test
    public void localFileIsFoundByTheRawClauseOfItsRecordOnly() {
        RecordFile local = insertFile(0, 905);
        // These two rows share only the record or only the data type with the first one, so the
        // clause must filter both out.
        insertFile(1, 905);
        insertFile(0, 906);
        assertNotNull(local.getTableAutoId());

        CommonDaoUtils<RecordFile> utils = DaoUtilsStore.getInstance().getRecordFileDaoUtils();
        List<RecordFile> found = utils.queryByNativeSql("where table_data_type = 0 and record_id = 905", null);
        assertEquals(1, found.size());
        assertEquals(local.getTableAutoId(), found.get(0).getTableAutoId());
        // A clause that matches nothing gives an empty list.
        assertTrue(utils.queryByNativeSql("where table_data_type = 0 and record_id = 907", null).isEmpty());
    }

    @Test
    public void displaySettingIsInsertedOnceWithDefaults() {
        DisplaySetting first = DisplaySetting.getDisplaySetting();
        DisplaySetting second = DisplaySetting.getDisplaySetting();

        assertNotNull(first.getTableAutoId());
        assertEquals(first.getTableAutoId(), second.getTableAutoId());
        // Two calls leave exactly one row, and its acquisition frequency is the default 1000.
        assertEquals(1, DaoUtilsStore.getInstance().getDisplaySettingDaoUtils().queryAll().size());
        assertEquals(Integer.valueOf(1000), second.getAcquisitionFrequency());
    }
}
