package br.com.normerio.revvejanoandroid3.library.operation;

/**
 * Represents the progress of a particular download
 * 
 */
public class DownloadProgress {

    /**
     * All counts are in bytes. Only the total is set at construction; the others start at 0.
     */
    private long _totalBytes = 0;
    private long _bytesDownloaded = 0;
    private long _bytesValidated = 0;
    private long _bytesExtracted = 0;
    
    public DownloadProgress(long totalBytes)
    {
        _totalBytes = totalBytes;
    }

    /**
     * Only the downloaded count has a setter. The validated and extracted counts change only
     * through override.
     */
    protected void setBytesDownloaded(long bytesDownloaded) {
        _bytesDownloaded = bytesDownloaded;
    }

    /**
     * Get the total size of the download
     * 
     * @return the amount of bytes to be downloaded
     */
    public long getTotalBytes() {
        return _totalBytes;
    }

    /**
     * Get the amount of bytes downloaded
     * 
     * @return the amount of bytes downloaded
     */
    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }

    /**
     * Get the amount of bytes validated
     * 
     * @return the amount of bytes validated
     */
    public long getBytesValidated() {
        return _bytesValidated;
    }

    /**
     * Get the amount of bytes extracted
     * 
     * @return the amount of bytes extracted
     */
    public long getBytesExtracted() {
        return _bytesExtracted;
    }

    /**
     * Each long is folded into an int by XOR-ing its high and low halves. The hash covers the same
     * four fields that equals compares.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;
        if (_totalBytes != other._totalBytes)
            return false;
        return true;
    }
    
    /**
     * Copies this object's counts into other, and any non-null argument replaces the matching
     * value. Note that bytesExtracted comes before bytesValidated in the parameter list. Example:
     * override(p, null, 500L, null, null) leaves p equal to this object except that its downloaded
     * count is 500.
     */
    protected void override( DownloadProgress other, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated)
    {
        other._totalBytes = ( totalBytes != null ? totalBytes : _totalBytes );
        other._bytesDownloaded = ( bytesDownloaded != null ? bytesDownloaded : _bytesDownloaded );
        other._bytesValidated = ( bytesValidated != null ? bytesValidated : _bytesValidated );
        other._bytesExtracted = (bytesExtracted != null ? bytesExtracted : _bytesExtracted);
    }
}
