/*
 * Declares the reads and writes of stored download records; every lookup is scoped by account id,
 * and download states are passed as the status codes that CatalogResult lists.
 */
package app.offline;

import java.util.List;

/**
 * Reads and writes the OfflineDownloadInfo rows (OfflineDownloadDaoImpl).
 */
public interface DownloadStore {

    List<CatalogResult> getAllByProfileId(String profileId, String accountId);

    void insert(CatalogResult downloadInfo);

    void delete(CatalogResult... downloadInfo);

    List<CatalogResult> findByDownloadState(int downloadState, String accountId);

    List<CatalogResult> findByDownloadStates(int[] downloadStates, String accountId);

    CatalogResult findByVideoCloudAssetId(String videoCloudAssetId, String accountId);

    CatalogResult findByContentId(String contentId, String accountId);
}
