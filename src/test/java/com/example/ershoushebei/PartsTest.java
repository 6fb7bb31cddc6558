/*
 * Tests for parts without a screen of their own: the click callback of HangYeCalssAdapter, the
 * file-to-Base64 helpers of ImageBase64, and GsonUtil reading a JSON array into an array type.
 */
package com.example.ershoushebei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.example.ershoushebei.adapter.HangYeCalssAdapter;
import com.example.ershoushebei.bean.HangyeClassBean;
import com.example.ershoushebei.bean.VersionBean;
import com.example.ershoushebei.utils.GsonUtil;
import com.example.ershoushebei.utils.ImageBase64;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The parts with no screen of their own. */
public class PartsTest extends AppTest {

    /**
     * The listener receives the row position and a type. Tapping a row reports type 1 and tapping
     * its tv_delect view reports type 2, both with position 1 for the second row.
     */
    @Test
    public void hangYeRowsReportATapAndADelete() {
        List<HangyeClassBean> rows = new ArrayList<>();
        for (String name : new String[]{"机床", "冶金"}) {
            HangyeClassBean bean = new HangyeClassBean();
            bean.setHangyeClass(name);
            rows.add(bean);
        }
        HangYeCalssAdapter adapter = new HangYeCalssAdapter(app(), rows);
        List<int[]> calls = new ArrayList<>();
        adapter.onSelectItem((position, type) -> calls.add(new int[]{position, type}));
        RecyclerView recycler = new RecyclerView(app());
        recycler.setLayoutManager(new LinearLayoutManager(app()));
        recycler.setAdapter(adapter);
        // The RecyclerView is not attached to a window, so it is measured and laid out at 480×800
        // by hand. Without this it would have no row views to find.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        View row = item(recycler, 1);
        assertEquals("冶金", ((TextView) row.findViewById(R.id.tv_class)).getText().toString());
        row.performClick();
        row.findViewById(R.id.tv_delect).performClick();
        assertEquals(2, calls.size());
        assertArrayEquals(new int[]{1, 1}, calls.get(0));
        assertArrayEquals(new int[]{1, 2}, calls.get(1));
    }

    @Test
    public void imageBase64EncodesAFilesBytes() throws Exception {
        // Both helpers must match Base64.DEFAULT output exactly, including the line breaks it
        // inserts, for 3000 bytes read back from a temp file.
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) 7);
        File file = File.createTempFile("image", ".png");
        Files.write(file.toPath(), bytes);
        String expected = Base64.encodeToString(bytes, Base64.DEFAULT);
        assertEquals(expected, ImageBase64.imageToBase64(file.getPath()));
        assertEquals(expected, ImageBase64.fileToBase64(file));
        // An empty path yields null rather than an exception.
        assertNull(ImageBase64.imageToBase64(""));
    }

    @Test
    public void gsonUtilReadsAnArrayAsTheRequestedType() {
        // An array class as the target type lets a top-level JSON array be read directly.
        VersionBean.DataBean[] list = GsonUtil.convertData("[{\"version\":\"3\"}]", VersionBean.DataBean[].class);
        assertEquals("3", list[0].getVersion());
    }
}
