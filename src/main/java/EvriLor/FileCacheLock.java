package EvriLor;

import java.io.File;

/**
 * Cache kept in a single file, guarded by a lock file next to it.
 */
class FileCacheLock implements CacheLock {
	/**
	 * Shared by every instance and used only as the object to wait on between lock attempts.
	 */
	private static final Object LOCK_MONITOR = new Object(); 
	
	private String path;

	FileCacheLock(String path) {
		this.path = path;
	}

	private String getLockPath() {
		// The lock file sits beside the cache file, for example "a/b.xml" gets "a/b.xml.lock".
		return this.path + ".lock";
	}

	private void createParentDirectory() {
		String parentPath = new File(path).getParent();
		if (!ConfigUtils.isEmpty(parentPath)) {
			File parentFile = new File(parentPath);
			if (!ConfigUtils.exists(parentFile)) {
				// mkdirs creates the missing higher directories too.
				parentFile.mkdirs();
			}
		}
	}
	
	/**
	 * The sql argument is ignored by every method here, so all statements share the single cache
	 * file at path.
	 */
	@Override
	public boolean isCacheable(String sql) throws Exception {
		// every statement is cacheable
		return true;
	}

	@Override
	public String readCache(String sql) throws Exception {
		// A missing cache file yields null instead of an exception.
		if (!ConfigUtils.fileExists(this.path)) {
			// unable to access cache, return null
			// caller is responsable for dealing with this
			return null;
		}

		String xml = FileStorage.readFile(
				StorageConstants.DEFAULT_ENCODING,
				this.path, 2);

		return xml;
	}
	
	@Override
	public void acquireLock(String sql, int timeOutMS) throws Exception {

		/**
		 * A lock file older than the timeout is removed first. While the lock
		 * cannot be taken, wait and retry; the timeout restarts whenever the
		 * lock file is renewed, and the lock file is removed once it expires.
		 */
		this.createParentDirectory();
		String lockPath = this.getLockPath();
		String lockContent = ConfigUtils.tryLock((String) null, this.path);
		long nearPastTime = System.currentTimeMillis();
		long timeoutTimeStamp = System.currentTimeMillis() + timeOutMS;
		long lockTimeStamp = ConfigUtils.lastModified(lockPath);
		// A lock file older than the timeout is deleted, for example with a 5000 ms timeout a lock
		// file last touched 6000 ms ago is removed.
		if (lockTimeStamp < (nearPastTime - timeOutMS))
		{
			// Cleanup an old lock file
			ConfigUtils.deleteFile(lockPath);
		}
		// Retries until tryLock returns non-empty content, waiting about 50 ms per pass.
		while (lockContent.equals(""))
		{
			ConfigUtils.waitOn(LOCK_MONITOR, 50, true);
			long nearFutureTime = System.currentTimeMillis();
			long newLockTimeStamp = ConfigUtils.lastModified(lockPath);
			// continue skips tryLock on this pass; the next attempt comes after another wait.
			if (newLockTimeStamp > nearPastTime)
			{
				// The lock file was renewed; restart the timeout
				nearPastTime = nearFutureTime;
				timeoutTimeStamp = System.currentTimeMillis() + timeOutMS;
				continue;
			}
			else if (nearFutureTime > timeoutTimeStamp)
			{
				// We timed out;
				ConfigUtils.deleteFile(lockPath);
				nearPastTime = nearFutureTime;
				timeoutTimeStamp = System.currentTimeMillis() + timeOutMS;
				continue;
			}
			lockContent = ConfigUtils.tryLock((String) null, this.path);
		}
	}


	@Override
	public void writeCache(String sql, String xml) throws Exception {
		this.createParentDirectory();
		FileStorage.writeFile(
				StorageConstants.DEFAULT_ENCODING,
				xml,
				this.path,
				2,
				false);
	}

	@Override
	public void deleteCache(String sql) throws Exception {
		// Only the lock file is removed; the cache file at path is left in place.
		ConfigUtils.deleteFile(this.getLockPath());
	}

}
