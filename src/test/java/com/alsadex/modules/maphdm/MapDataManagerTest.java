/*
 * Checks that a map archive in a map's cache folder is extracted into its hdmmap subfolder and
 * then deleted. Each test first points the manager's cache root at this run's storage by
 * reflection and registers the map with prepare. It then writes a small zip with ZipOutputStream
 * into the folder the manager reads and calls unzipMap with the same map id. Finally it inspects
 * the files left behind.
 */
package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alsadex.Application;
import com.alsadex.modules.maphdm.cache.MapDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HD map data: the downloaded map zip is unpacked into the module's hdmmap folder. */
@RunWith(RobolectricTestRunner.class)
public class MapDataManagerTest {

	/**
	 * MapDataManager fixes its cache root when its class loads, in the storage of the test then
	 * running: points it at the running test's storage, and gives it.
	 */
	static String cacheRootHere() throws Exception {
		// Built from the current run's external storage directory and package name, so the root
		// follows whatever storage this test is given.
		String root = Environment.getExternalStorageDirectory() + "/Android/data/" + Application.getInstance().getPackageName();
		// The field is static, so set is called with a null target; its name must match the field
		// in MapDataManager or getDeclaredField throws NoSuchFieldException.
		Field cacheRoot = MapDataManager.class.getDeclaredField("cacheRoot");
		cacheRoot.setAccessible(true);
		cacheRoot.set(null, root);
		return root;
	}

	@Test
	public void zipIsUnpackedIntoHdmmapAndRemoved() throws Exception {
		File folder = new File(cacheRootHere() + "/mapcore_data/hd1");
		// The map id hd1 links this call, the mapcore_data/hd1 folder and the later unzipMap call;
		// the zip below takes the URL's last segment, DeepMap.zip, as its name.
		MapDataManager.prepare(6478L, "hd1", "http://localhost/maps/DeepMap.zip", false);
		folder.mkdirs();
		File zip = new File(folder, "DeepMap.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("map_visibility.json"));
			out.write("{\"min_distance\":0}".getBytes(StandardCharsets.UTF_8));
			// The entry's name climbs one level above the unpack target, so a correct unpack must
			// refuse it rather than write it beside hdmmap.
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write("x".getBytes(StandardCharsets.UTF_8));
		}

		MapDataManager.unzipMap("hd1");

		File unpacked = new File(folder, "hdmmap/map_visibility.json");
		assertEquals("{\"min_distance\":0}", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
		assertFalse("an entry leaving the folder is not written", new File(folder, "escaped.txt").exists());
		assertFalse(zip.exists());
		assertTrue(new File(folder, "hdmmap").isDirectory());
	}

	@Test
	public void fileEntriesWithoutTheirFolderEntryAreUnpacked() throws Exception {
		File folder = new File(cacheRootHere() + "/mapcore_data/hd2");
		MapDataManager.prepare(6478L, "hd2", "http://localhost/maps/DeepMap.zip", false);
		folder.mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(folder, "DeepMap.zip")))) {
			// Only a file entry is written, with no textures/ folder entry before it, so the
			// unpacker has to create the parent folder itself.
			out.putNextEntry(new ZipEntry("textures/floor.txt"));
			out.write("f".getBytes(StandardCharsets.UTF_8));
		}

		MapDataManager.unzipMap("hd2");

		assertTrue(new File(folder, "hdmmap/textures/floor.txt").isFile());
	}
}
