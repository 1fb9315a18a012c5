/*
 * Reads an article's Folio.xml from its root directory, parses it into an ArticleDescriptor and
 * applies that to the article under this operation's key. The injected services must be filled by
 * the members adapter before doWork runs. A missing file or a parse error sends a log event
 * carrying the folio and article IDs, writes a local error log and rethrows, so the caller of
 * doWork still sees the failure.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.foliomodel.parser.FolioReaderException;
import br.com.normerio.revvejanoandroid3.foliomodel.parser.FolioXmlReader;
import br.com.normerio.revvejanoandroid3.logging.LoggingService;
import br.com.normerio.revvejanoandroid3.model.Article;
import br.com.normerio.revvejanoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.utils.FileUtils;
import br.com.normerio.revvejanoandroid3.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

/**
 * An operation that represents an ongoing parsing of an article's definition.
 */
public class ArticleParse extends Operation<Void> {

    @Inject LoggingService _loggingService;
    @Inject FileUtils _fileUtils;
    @Inject FolioXmlReader _folioXmlReader;
    @Inject PersistenceManager _persistenceManager;
    @Inject StreamFactory _streamFactory;

    private Article _article;
    /**
     * Passed unchanged to the XML reader along with the stream and the working directory.
     */
    boolean _isRightBinding = false;

    public ArticleParse(Article article, boolean isRightBinding) {
        super(true);
        _article = article;
        _isRightBinding = isRightBinding;

        setOwner(_article);
    }

    @Override
    public void doWork() throws FileNotFoundException, URISyntaxException,
            FolioReaderException, Throwable {
        try {
            File workingDirectory = _article.getRoot();
            // Example: a root of /data/issue/a1 gives /data/issue/a1/Folio.xml.
            File articleDefinition = _fileUtils.createFile(workingDirectory.getAbsolutePath()
                    + File.separatorChar + "Folio.xml");
            InputStream articleDefinitionStream = _streamFactory
                    .createFileInputStream(articleDefinition);

            ArticleDescriptor descriptor = _folioXmlReader.readArticleFolioXml(
                    articleDefinitionStream, workingDirectory, _isRightBinding);

            // Applies the descriptor under the inherited _key. This only happens when both reading
            // and parsing succeed.
            _article.updateWith(_key, descriptor);
        } catch (FileNotFoundException e) {
            // The event is tagged MISSING_DATA here and XML_PARSE for parse errors, and both carry
            // the reason CANNOT_LOAD_ARTICLE.
            _loggingService.createLogBuilder()
                    .setIssueId(_article.getFolio().getId())
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
                    .setArticleId(_article.getId())
                    .setClientEventUnderlyingReason(
                            LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                    .send();

            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", new Object[]{null});
            // Rethrowing after logging keeps the original exception type for the caller. Other
            // exceptions from the block are not caught here and propagate without a log event.
            throw e;
        } catch (FolioReaderException e) {
            _loggingService.createLogBuilder()
                    .setIssueId(_article.getFolio().getId())
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                    .setArticleId(_article.getId())
                    .setClientEventUnderlyingReason(
                            LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                    .send();

            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
            throw e;
        }
    }
}
