// Converted copies of library code (androidx.lifecycle ViewModelLazy) that the shrinker had merged into
// StackDaoImpl. No job reaches them; this file is left out of the compile (pom.xml).

    /**
     * View model layout: source is the class to create and first, second and third produce the
     * store, factory and creation extras that getValue reads on first access.
     */
    constructor(
        viewModelClass: ClassReference, storeProducer: Producer,
        factoryProducer: Producer, extrasProducer: Producer,
    ) {
        // The four slots are only assigned here; getValue later reads them back as producers and a
        // class.
        source = viewModelClass
        first = storeProducer
        second = factoryProducer
        third = extrasProducer
    }

    // Creates the view model on first access and keeps it for later calls
    override fun getValue(): Any? {
        // Until cached is set, every call runs the producers again; once it is set, none run.
        var viewModel = cached as ViewModel?
        if (viewModel == null) {
            val store = (first as Producer).invoke() as ViewModelStore
            val factory = (second as Producer).invoke() as ViewModelProvider.Factory
            val extras = (third as Producer).invoke() as CreationData
            val resolver = ViewModelResolver(store, factory, extras)
            val modelClass = source as ModelType
            // Anonymous and local classes have no canonical name, which the store key needs, so
            // they are refused.
            val name = ViewModelUtils.getCanonicalName(modelClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key joins this prefix and the canonical name, so two requests for the same class
            // share one instance in the store.
            viewModel = resolver.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name")
            // Set only after getViewModel returns, so a creation that throws leaves cached null
            // and the next call retries.
            cached = viewModel
        }
        return viewModel
    }
