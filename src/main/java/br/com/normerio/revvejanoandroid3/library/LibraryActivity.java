/*
 * Sets up the library screen. It injects its dependencies, then binds a CoverAdapter over the view
 * model's displayable folios to the cover grid and hands the grid to the preview caching factory.
 * It also wires the search field so that every edit filters the covers. Once all of this is in
 * place, it starts a model update and an asynchronous refresh of the displayable folios.
 */
package br.com.normerio.revvejanoandroid3.library;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.R;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.library.model.LibraryViewModel;
import br.com.normerio.revvejanoandroid3.library.preview.FolioPreviewProvider;

import javax.inject.Inject;

/**
 * The app's start: the library of covers with a search field, updated from the server.
 */
public class LibraryActivity extends Activity
{
	@Inject LibraryModel _libraryModel;
	@Inject LibraryViewModel _libraryViewModel;
	@Inject FolioPreviewProvider _previewProvider;
	@Inject PreviewCachingStrategyFactory _previewCachingStrategyFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((MainApplication) getApplication()).getApplicationGraph().inject(this);
		setContentView(R.layout.activity_library);

		CoverGridView coverGridView = findViewById(R.id.coverGrid);
		final CoverAdapter adapter = new CoverAdapter(this, _libraryViewModel, _previewProvider, _libraryViewModel.getDisplayableFolios());
		coverGridView.setAdapter(adapter);
		_previewCachingStrategyFactory.create(coverGridView);

		((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable text)
			{
				// Runs after every edit, including the one that empties the field, so the view
				// model and the adapter filter both receive the current text, which may be empty.
				_libraryViewModel.setFilterConstraint(text.toString());
				adapter.getFilter().filter(text);
			}
		});

		// Started only after the adapter and listeners are attached, so results arriving from the
		// update have views to reach.
		_libraryModel.update();
		_libraryViewModel.updateDisplayableFoliosAsync();
	}
}
